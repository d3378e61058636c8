// Stand-in for Minecraft's MessageType (not the real game).
package net.minecraft;

public class class_2556 {

    /** MessageType.Parameters */
    public static class class_7602 {
    }
}
