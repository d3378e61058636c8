// Stand-in for Fabric API's KeyBindingHelper (not the real Fabric API): a class_304 counts its
// key's presses from its creation, and there is no controls screen to list it in.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        return keyBinding;
    }
}
