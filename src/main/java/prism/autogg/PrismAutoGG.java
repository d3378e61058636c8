/*
 * Client entry point that wires up the mod once at startup. It stores itself in a static field,
 * loads the shared config singleton, and creates the kill detection listener and the kill counter
 * HUD. It then registers a test command and a key binding on key code 75. A client tick handler
 * consumes presses of that key and opens the settings screen. Other code reaches the config and
 * listener through the static instance.
 */
package prism.autogg;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import prism.autogg.config.AutoGGConfig;
import prism.autogg.gui.AutoGGScreen;
import prism.autogg.gui.KillCounterHud;
import prism.autogg.listener.KillDetectionListener;
import prism.autogg.util.TestCommand;

/**
 * Prism AutoGG — Client-side autogg.
 * <p>
 * Only runs on the logical client.
 */
public class PrismAutoGG implements ClientModInitializer {

    public static final String MOD_ID = "prism_autogg";
    public static final String MOD_NAME = "Prism AutoGG";
    /**
     * MOD_NAME serves both as the logger name and as the bracketed prefix in this class's log
     * lines.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);

    /**
     * Set at the start of onInitializeClient, so getInstance returns null if called before
     * initialization.
     */
    private static PrismAutoGG instance;

    private AutoGGConfig config;
    private KillDetectionListener killDetectionListener;

    // GUI-Taste (K)
    private static class_304 openGuiKey;

    /**
     * The config is loaded before the listener, HUD, command and key are set up.
     */
    @Override
    public void onInitializeClient() {
        instance = this;

        LOGGER.info("[{}] Initializing Prism AutoGG v1.0.0", MOD_NAME);

        // 1. Config laden
        config = AutoGGConfig.getInstance();
        // On first run this writes a default file; otherwise it copies file values onto the
        // singleton. Load errors are only logged, leaving the defaults.
        config.load();
        LOGGER.info("[{}] Configuration loaded successfully.", MOD_NAME);

        // 2. Kill-Detection Listener registrieren
        killDetectionListener = new KillDetectionListener();
        LOGGER.info("[{}] Kill detection listener registered.", MOD_NAME);

        // 3. Kill-Counter HUD
        new KillCounterHud();

        // 4. Test-Command registrieren
        TestCommand.register();

        // 5. GUI-Taste registrieren (K)
        openGuiKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.prism_autogg.open_settings",
            class_3675.class_307.field_1668,
            75, // GLFW_KEY_K
            "category.prism_autogg"
        ));

        // Runs at the end of every client tick, after the key binding registered above has been
        // assigned.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Repeats while method_1436 returns true, and opens an AutoGGScreen only while
            // client.field_1755 is null.
            while (openGuiKey.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new AutoGGScreen(null));
                }
            }
        });

        LOGGER.info("[{}] Fully initialized. Press [K] to open settings.", MOD_NAME);
    }

    /**
     * Returns null until the loader has called onInitializeClient.
     */
    public static PrismAutoGG getInstance() {
        return instance;
    }

    public AutoGGConfig getConfig() {
        return config;
    }

    public KillDetectionListener getKillDetectionListener() {
        return killDetectionListener;
    }
}
