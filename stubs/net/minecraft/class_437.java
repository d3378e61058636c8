// Stand-in for Minecraft's Screen (not the real game): its text fields are its only children.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {

    /** client, width, height and textRenderer, set by class_310.method_1507 */
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_342> children = new ArrayList<>();
    private class_342 focused;

    protected class_437(class_2561 title) {
    }

    /** init */
    protected void method_25426() {
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** renderBackground */
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    /** render: the background, then the children */
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx, mouseX, mouseY, delta);
        for (class_342 child : children) child.method_25394(ctx, mouseX, mouseY, delta);
    }

    /** mouseClicked: the child under the mouse takes the focus */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Every field gets the click, and the last hit keeps focus. The game stops at the first
        // child that takes it.
        focused = null;
        for (class_342 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) focused = child;
        }
        return focused != null;
    }

    /** keyPressed, to the focused child */
    public boolean method_25404(int key, int scanCode, int modifiers) {
        // Escape only reaches the focused field. The game's Screen closes itself on Escape.
        return focused != null && focused.method_25404(key, scanCode, modifiers);
    }

    /** charTyped, to the focused child */
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }

    /** addDrawableChild */
    protected <T extends class_342> T method_37063(T child) {
        children.add(child);
        return child;
    }
}
