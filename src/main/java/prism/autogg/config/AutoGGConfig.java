/*
 * Singleton settings persisted as pretty-printed JSON in the Fabric config directory. The field
 * initializers act as defaults. load either writes those defaults when no file exists, or parses
 * the file into a throwaway object and copies its fields onto the shared instance, so references
 * obtained earlier stay current. Setters change memory only, and save must be called to write them
 * out.
 */
package prism.autogg.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import prism.autogg.PrismAutoGG;

/**
 * Configuration class for Prism AutoGG.
 * <p>
 * Stored in {@code config/prism_autogg.json}.
 * Uses Gson for serialization.
 */
public class AutoGGConfig {

    /**
     * Created lazily on the first getInstance call and shared by every caller afterwards.
     */
    private static AutoGGConfig instance;

    public static AutoGGConfig getInstance() {
        if (instance == null) {
            instance = new AutoGGConfig();
        }
        return instance;
    }

    /**
     * Resolved once, when the class is loaded.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("prism_autogg.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // --- Config fields ---

    @SerializedName("enabled")
    private boolean enabled = true;

    @SerializedName("message")
    private String message = "GG";

    @SerializedName("randomMessageMode")
    private boolean randomMessageMode = false;

    /**
     * A mutable ArrayList, because getRandomMessages hands out this same list and callers can edit
     * it in place.
     */
    @SerializedName("randomMessages")
    private List<String> randomMessages = new ArrayList<>(List.of("GG", "Well Played!", "Nice fight!", "EZ", "Good game!"));

    @SerializedName("messageDelayMs")
    private int messageDelayMs = 0;

    /**
     * The default of 5000 milliseconds is five seconds.
     */
    @SerializedName("cooldownMs")
    private int cooldownMs = 5000;

    @SerializedName("killCounterEnabled")
    private boolean killCounterEnabled = false;

    @SerializedName("hudX")
    private int hudX = 5;

    @SerializedName("hudY")
    private int hudY = 5;

    // --- Loading & Saving ---

    public void load() {
        // Missing file: save the current defaults and skip parsing.
        if (!Files.exists(CONFIG_PATH)) {
            PrismAutoGG.LOGGER.info("[PrismAutoGG] No config found — writing defaults.");
            save();
            return;
        }

        try (Reader reader = new FileReader(CONFIG_PATH.toFile())) {
            // Gson builds a fresh AutoGGConfig through its no-arg constructor, so keys absent from
            // the file keep their initializer values. For example, a file without cooldownMs
            // yields 5000.
            AutoGGConfig loaded = GSON.fromJson(reader, AutoGGConfig.class);
            // fromJson returns null for an empty file, and then no fields change.
            if (loaded != null) {
                this.enabled = loaded.enabled;
                this.message = loaded.message;
                this.randomMessageMode = loaded.randomMessageMode;
                // A null list from the file would be replaced by the current list, so
                // randomMessages is not set to null here.
                this.randomMessages = loaded.randomMessages != null ? loaded.randomMessages : this.randomMessages;
                this.messageDelayMs = loaded.messageDelayMs;
                this.cooldownMs = loaded.cooldownMs;
                this.killCounterEnabled = loaded.killCounterEnabled;
                this.hudX = loaded.hudX;
                this.hudY = loaded.hudY;
            }
        } catch (Exception e) {
            // Malformed JSON or a read failure is caught here. Current values stay in place and
            // the file is not rewritten.
            PrismAutoGG.LOGGER.error("[PrismAutoGG] Failed to load config: {}", e.getMessage());
        }
    }

    public void save() {
        try {
            // Creates the config directory if it does not exist yet.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = new FileWriter(CONFIG_PATH.toFile())) {
                // Overwrites the whole file with every instance field under its SerializedName
                // key. Gson skips the static instance, CONFIG_PATH and GSON by default.
                GSON.toJson(this, writer);
            }
        } catch (Exception e) {
            PrismAutoGG.LOGGER.error("[PrismAutoGG] Failed to save config: {}", e.getMessage());
        }
    }

    // --- Getters & Setters ---

    public boolean isEnabled() { return enabled; }
    /**
     * None of the setters save; the caller must call save to persist changes.
     */
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public boolean isRandomMessageMode() { return randomMessageMode; }
    public void setRandomMessageMode(boolean randomMessageMode) { this.randomMessageMode = randomMessageMode; }

    public List<String> getRandomMessages() { return randomMessages; }
    /**
     * Stores the given list itself, so later edits to it are written on the next save.
     */
    public void setRandomMessages(List<String> randomMessages) { this.randomMessages = randomMessages; }

    public int getMessageDelayMs() { return messageDelayMs; }
    public void setMessageDelayMs(int messageDelayMs) { this.messageDelayMs = messageDelayMs; }

    public int getCooldownMs() { return cooldownMs; }
    public void setCooldownMs(int cooldownMs) { this.cooldownMs = cooldownMs; }

    public boolean isKillCounterEnabled() { return killCounterEnabled; }
    public void setKillCounterEnabled(boolean enabled) { this.killCounterEnabled = enabled; }

    public int getHudX() { return hudX; }
    public void setHudX(int hudX) { this.hudX = hudX; }

    public int getHudY() { return hudY; }
    public void setHudY(int hudY) { this.hudY = hudY; }
}
