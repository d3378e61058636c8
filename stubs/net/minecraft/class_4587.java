// Stand-in for Minecraft's MatrixStack (not the real game): 2D transforms for class_332.
package net.minecraft;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {

    AffineTransform transform = new AffineTransform();
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    /** push */
    public void method_22903() {
        stack.push(new AffineTransform(transform));
    }

    /** pop */
    public void method_22909() {
        transform = stack.pop();
    }

    /** translate */
    public void method_46416(float x, float y, float z) {
        // z is dropped. The game's stack also moves in depth.
        transform.translate(x, y);
    }

    /** scale */
    public void method_22905(float x, float y, float z) {
        transform.scale(x, y);
    }
}
