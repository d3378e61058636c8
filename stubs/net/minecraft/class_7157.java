// Stand-in for Minecraft's CommandRegistryAccess (not the real game).
package net.minecraft;

public class class_7157 {
}
