// Stand-in for Minecraft's DamageSource (not the real game).
package net.minecraft;

public class class_1282 {
}
