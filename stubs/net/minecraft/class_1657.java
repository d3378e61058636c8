// Stand-in for Minecraft's PlayerEntity (not the real game): a player with a profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1297 {

    private final GameProfile profile;

    public class_1657(class_1937 world, GameProfile profile) {
        super(world);
        this.profile = profile;
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return profile;
    }

    /** The player has died. Drops and the death screen are not modelled; mixins hook in here. */
    public void onDeath(class_1282 source) {
    }
}
