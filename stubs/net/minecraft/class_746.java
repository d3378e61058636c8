// Stand-in for Minecraft's ClientPlayerEntity (not the real game): the local player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {

    /** networkHandler */
    public class_634 field_3944;

    public class_746(class_1937 world, GameProfile profile, class_634 networkHandler) {
        super(world, profile);
        this.field_3944 = networkHandler;
    }
}
