// Stand-in for Minecraft's RenderTickCounter (not the real game): frames are drawn at tick ends.
package net.minecraft;

public class class_9779 {

    /** getTickDelta */
    public float method_60637(boolean ignoreFreeze) {
        // Fixed at 1. The game returns the partial tick progress.
        return 1f;
    }
}
