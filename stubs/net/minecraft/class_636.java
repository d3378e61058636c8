// Stand-in for Minecraft's ClientPlayerInteractionManager (not the real game).
package net.minecraft;

public class class_636 {

    /** The local player attacks an entity. There is no server to deal damage; mixins hook in here. */
    public void attackEntity(class_1657 player, class_1297 target) {
    }
}
