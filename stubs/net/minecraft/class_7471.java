// Stand-in for Minecraft's SignedMessage (not the real game).
package net.minecraft;

public class class_7471 {
}
