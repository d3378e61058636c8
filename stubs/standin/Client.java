// Stand-in for the Minecraft client's main loop (not the real game), loaded with the game's
// classes: starts the mod's client entrypoint, then runs 20 ticks a second and plays the server,
// the keyboard and the mouse from one command a line (see the README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_9779;

public final class Client {

    private static final int WIDTH = 960, HEIGHT = 540;
    private static final String USAGE = "usage: chat <player> <text> | game <line> | actionbar <line> | hit <name> | die <name>"
            + " | /<command> | key <code> | click <x> <y> | type <text> | wait <ms> | screenshot <file.png>";
    private static final String END = new String("end of input");

    private final class_310 client = new class_310(WIDTH, HEIGHT);
    private final class_1937 world = new class_1937(true);
    private final Map<String, class_1657> players = new HashMap<>();
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    private final FabricClientCommandSource source = new FabricClientCommandSource() {};
    private final PrintStream out;
    private class_332 frame = new class_332(WIDTH, HEIGHT);
    private int mouseX, mouseY;
    private long waitUntil;

    private Client(String player, PrintStream out) {
        this.out = out;
        client.field_1724 = new class_746(world, new GameProfile(player), new class_634(line -> out.println("[chat] " + line)));
    }

    /** Called by the Launcher in the game's class loader; returns when the input ends. */
    public static void run(String entrypoint, Path gameDir, String player, BufferedReader in, PrintStream out) throws Exception {
        FabricLoader.getInstance().setGameDir(gameDir);
        Client game = new Client(player, out);
        ((ClientModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitializeClient();
        // Fired once, after init. The game fires it whenever the server sends its command tree.
        ClientCommandRegistrationCallback.EVENT.invoker().register(game.dispatcher, new class_7157());
        game.loop(in);
    }

    private void loop(BufferedReader in) throws InterruptedException {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
                // the input is over either way
            }
            lines.add(END);
        }, "stand-in input");
        reader.setDaemon(true);
        reader.start();
        for (long next = System.nanoTime(); ; next += 50_000_000L) {
            // Input is taken at the start of a tick, as the game does, unless a wait is running.
            while (System.currentTimeMillis() >= waitUntil && !lines.isEmpty()) {
                String line = lines.poll();
                if (line == END) {
                    tick();
                    return;
                }
                command(line.strip());
            }
            tick();
            long sleep = (next + 50_000_000L - System.nanoTime()) / 1_000_000L;
            if (sleep > 0) Thread.sleep(sleep);
        }
    }

    private void tick() {
        client.runTasks();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        frame = new class_332(WIDTH, HEIGHT);
        // The HUD and the screen draw once a tick, into a new image. The game draws them every
        // frame.
        HudRenderCallback.EVENT.invoker().onHudRender(frame, new class_9779());
        if (client.field_1755 != null) client.field_1755.method_25394(frame, mouseX, mouseY, 1f);
    }

    private void command(String line) {
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        class_437 screen = client.field_1755;
        try {
            switch (words[0]) {
                case "chat" -> {
                    // A player's chat line, shown as "<player> text" and sent with that player's profile.
                    String[] said = arg.split(" ", 2);
                    // The signed message and the parameters are null. The game always passes
                    // parameters.
                    ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(class_2561.method_43470(
                            "<" + said[0] + "> " + (said.length > 1 ? said[1] : "")), null, new GameProfile(said[0]), null, Instant.now());
                }
                case "game", "actionbar" -> ClientReceiveMessageEvents.GAME.invoker()
                        .onReceiveGameMessage(class_2561.method_43470(arg), words[0].equals("actionbar"));
                case "hit" -> client.field_1761.attackEntity(client.field_1724, player(arg));
                case "die" -> player(arg).onDeath(new class_1282());
                case "key" -> {
                    // As in the game, an open screen takes the keys; else the key bindings do.
                    int code = Integer.parseInt(arg);
                    if (screen != null) screen.method_25404(code, 0, 0);
                    else class_304.onKeyPressed(code);
                }
                case "click" -> {
                    String[] xy = arg.split(" ");
                    mouseX = Integer.parseInt(xy[0]);
                    mouseY = Integer.parseInt(xy[1]);
                    if (screen != null) screen.method_25402(mouseX, mouseY, 0);
                }
                case "type" -> {
                    if (screen != null) arg.chars().forEach(c -> screen.method_25400((char) c, 0));
                }
                case "wait" -> waitUntil = System.currentTimeMillis() + Long.parseLong(arg);
                case "screenshot" -> {
                    ImageIO.write(frame.image, "png", new File(arg));
                    out.println("[screenshot] " + arg + ": " + String.join(" | ", frame.texts));
                }
                default -> {
                    if (line.startsWith("/")) dispatcher.execute(line.substring(1), source);
                    else out.println(USAGE);
                }
            }
        } catch (RuntimeException | IOException e) {
            out.println("[error] " + e);
        }
    }

    /** The local player, or another player in the client world, by name. */
    private class_1657 player(String name) {
        class_746 me = client.field_1724;
        if (name.equalsIgnoreCase(me.method_7334().getName())) return me;
        return players.computeIfAbsent(name, n -> new class_1657(world, new GameProfile(n)));
    }
}
