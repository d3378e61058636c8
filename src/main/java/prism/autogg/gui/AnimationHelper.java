/*
 * Pure float and colour arithmetic for animations that advance once a frame. advance moves a value
 * toward a target by a fixed step. lerp and the easing curves turn a progress t into a value.
 * lerpColor blends one byte at a time.
 */
package prism.autogg.gui;

/**
 * Per-frame animation helpers shared by the settings screen and the kill-counter HUD.
 */
public final class AnimationHelper {

    private AnimationHelper() {}

    /**
     * Moves current towards target by step, and never past it.
     */
    public static float advance(float current, float target, float step) {
        // Works in both directions and stops exactly on the target: current 0.9, target 1, step
        // 0.25 gives 1, not 1.15. Equal values go to the second branch and return the target.
        return current < target ? Math.min(current + step, target) : Math.max(current - step, target);
    }

    public static float clamp(float v, float min, float max) {
        // If min is above max the result is min.
        return Math.max(min, Math.min(max, v));
    }

    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    public static int lerpInt(int a, int b, float t) {
        // Math.round rounds halves up, so lerpInt(0, 255, 0.5f) turns 127.5 into 128.
        return Math.round(lerp(a, b, t));
    }

    /**
     * Blends alpha, red, green and blue each on its own.
     */
    public static int lerpColor(int argbA, int argbB, float t) {
        int out = 0;
        // Shift 24 is alpha. Halfway from 0xFF000000 to 0 gives alpha round(127.5) = 128, so
        // 0x80000000.
        for (int shift = 0; shift < 32; shift += 8) {
            out |= (lerpInt((argbA >>> shift) & 0xFF, (argbB >>> shift) & 0xFF, t) & 0xFF) << shift;
        }
        return out;
    }

    public static float easeOutCubic(float t) {
        float u = 1f - t;
        return 1f - u * u * u;
    }

    /**
     * Overshoots a little past 1 near the end, then settles on 1.
     */
    public static float easeOutBack(float t) {
        float c1 = 1.70158f, u = t - 1f;
        // t 0 gives 1 - 2.70158 + 1.70158 = 0. t 0.8 gives about 1.046. t 1 gives 1.
        return 1f + (c1 + 1f) * u * u * u + c1 * u * u;
    }
}
