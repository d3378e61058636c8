// Stand-in for Minecraft's KeyBinding (not the real game).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {

    private static final List<class_304> KEYS = new ArrayList<>();
    private final int code;
    private int timesPressed;

    /**
     * Keeps only the code. The name, type and category, which the game stores, are dropped.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
        KEYS.add(this);
    }

    /** wasPressed: true once for each press not yet taken */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** A key press from the keyboard, counted by every binding on that key code. */
    public static void onKeyPressed(int code) {
        for (class_304 key : KEYS) {
            if (key.code == code) key.timesPressed++;
        }
    }
}
