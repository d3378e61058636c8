// Stand-in for Minecraft's ClientPlayNetworkHandler (not the real game): chat goes to the
// stand-in server that the client hands in.
package net.minecraft;

import java.util.function.Consumer;

public class class_634 {

    private final Consumer<String> server;

    public class_634(Consumer<String> server) {
        this.server = server;
    }

    /** sendChatMessage */
    public void method_45729(String message) {
        server.accept(message);
    }
}
