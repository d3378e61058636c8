// Stand-in for Minecraft's MinecraftClient (not the real game): the client's state, its screen
// and its task queue. standin.Client runs the game loop around it.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {

    private static class_310 instance;

    /** player, currentScreen, textRenderer, interactionManager */
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_636 field_1761 = new class_636();
    private final int width, height;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(int width, int height) {
        this.width = width;
        this.height = height;
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** setScreen: opens a screen and calls its init; null closes the open one */
    public void method_1507(class_437 screen) {
        // The replaced screen's removed() is never called, unlike in the game.
        field_1755 = screen;
        if (screen == null) return;
        screen.field_22787 = this;
        screen.field_22793 = field_1772;
        screen.field_22789 = width;
        screen.field_22790 = height;
        screen.method_25426();
    }

    /** Queues a task for the client thread. */
    public void execute(Runnable task) {
        // Always queued. On the client thread, the game's execute runs the task at once.
        tasks.add(task);
    }

    /** Runs the queued tasks; called on the client thread each tick. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
