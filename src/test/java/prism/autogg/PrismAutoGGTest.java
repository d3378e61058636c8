/*
 * End-to-end tests of the AutoGG mod. Each test writes its config JSON into a temporary game
 * directory, runs Launcher.run over scripted input lines as the local player Me, and checks what
 * came out. It checks either the chat lines the mod sent or the config file it saved. run captures
 * everything printed, and chat keeps only the lines the client prefixes with "[chat] ". config
 * must come before run, because the file is read when the client starts. Several runs in one test
 * share the same directory and config file.
 */
package prism.autogg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Launcher;

/**
 * Runs the mod in the stand-in client of stubs/, with the mixins applied and a fresh game
 * directory per test, fed the command lines a user types.
 */
class PrismAutoGGTest {

    /**
     * JUnit makes a new empty directory for each test method, so no config file carries over from
     * another test.
     */
    @TempDir
    Path dir;

    /** Writes config/prism_autogg.json before the start. */
    private void config(String json) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/prism_autogg.json"), json);
    }

    private JsonObject savedConfig() throws Exception {
        return JsonParser.parseString(Files.readString(dir.resolve("config/prism_autogg.json"))).getAsJsonObject();
    }

    /** Runs the client over these lines and returns what it printed. */
    private String run(String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Launcher.run(dir, "Me", new BufferedReader(new StringReader(String.join("\n", lines))),
                new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The chat lines that the mod sent. */
    private List<String> chat(String... lines) throws Exception {
        // substring(7) drops the seven characters of "[chat] ".
        return run(lines).lines().filter(l -> l.startsWith("[chat] ")).map(l -> l.substring(7)).toList();
    }

    @Test
    void firstStartWritesDefaultsAndALaterStartUsesTheEditedFile() throws Exception {
        // With no config file, a 100 ms run sends nothing but leaves a default file: message GG,
        // cooldown 5000 ms, enabled.
        assertEquals(List.of(), chat("wait 100"));
        JsonObject saved = savedConfig();
        assertEquals("GG", saved.get("message").getAsString());
        assertEquals(5000, saved.get("cooldownMs").getAsInt());
        assertTrue(saved.get("enabled").getAsBoolean());

        config("{\"message\": \"Well fought %player%\"}");
        // Only the message is set here. /prismtest fills %player% with TestPlayer, not with the
        // local name Me.
        assertEquals(List.of("Well fought TestPlayer"), chat("/prismtest", "wait 300"));
    }

    @Test
    void killLineByMeSendsAndOthersSelfKillsOrPlayerChatDoNot() throws Exception {
        config("{\"message\": \"GG %player%\", \"cooldownMs\": 0}");
        // Only "Bob was slain by Me" counts. Carl killed by Alex, Me killing Me, and Dan's chat
        // line that names Me all send nothing.
        assertEquals(List.of("GG Bob"), chat("game Carl was slain by Alex", "game Me was slain by Me",
                "chat Dan Me killed Alex", "game Bob was slain by Me", "wait 300"));
    }

    @Test
    void actionBarTakesServerPluginLinesOnly() throws Exception {
        config("{\"message\": \"GG %player%\", \"cooldownMs\": 0}");
        // The first action-bar line, in the death-message form, sends nothing. "Me killed Bob"
        // does.
        assertEquals(List.of("GG Bob"), chat("actionbar Carl was slain by Me", "wait 600",
                "actionbar Me killed Bob", "wait 300"));
    }

    @Test
    void deathAfterMyHitIsAKillThroughTheMixins() throws Exception {
        config("{\"message\": \"GG %player%\", \"cooldownMs\": 0}");
        // Only Bob died after a hit by Me. Carl was never hit, and the local player's own death is
        // not a kill.
        assertEquals(List.of("GG Bob"), chat("hit Bob", "die Carl", "die Me", "die Bob", "wait 300"));
    }

    @Test
    void randomModePicksFromTheListAndFillsPlaceholders() throws Exception {
        config("{\"randomMessageMode\": true, \"randomMessages\": [\"%player% down, kill %kills%\"], \"cooldownMs\": 0}");
        // The 700 ms wait puts the two kills more than 500 ms apart, so %kills% reads 1 and then
        // 2.
        assertEquals(List.of("Bob down, kill 1", "Carl down, kill 2"),
                chat("game Bob was slain by Me", "wait 700", "game Carl was slain by Me", "wait 300"));
    }

    @Test
    void cooldownDelayAndDisabledHoldTheMessageBack() throws Exception {
        config("{\"cooldownMs\": 60000}");
        // A 60 s cooldown lets the first GG through and holds back the second kill's message, 700
        // ms later.
        assertEquals(List.of("GG"), chat("game Bob was slain by Me", "wait 700", "game Carl was slain by Me", "wait 300"));

        config("{\"messageDelayMs\": 1500, \"cooldownMs\": 0}");
        // With a 1500 ms delay, a 100 ms run ends before the message is due, and a 3000 ms run
        // sees it.
        assertEquals(List.of(), chat("game Bob was slain by Me", "wait 100"));
        assertEquals(List.of("GG"), chat("game Bob was slain by Me", "wait 3000"));

        config("{\"enabled\": false, \"cooldownMs\": 0}");
        // When disabled, neither a kill nor /prismtest sends anything.
        assertEquals(List.of(), chat("game Bob was slain by Me", "/prismtest", "wait 300"));
    }

    @Test
    void prismTestSendsRightAfterAnotherMessage() throws Exception {
        config("{\"message\": \"GG %player%\"}");
        // The default 5000 ms cooldown does not hold back /prismtest sent 300 ms after GG Bob.
        assertEquals(List.of("GG Bob", "GG TestPlayer"), chat("game Bob was slain by Me", "wait 300", "/prismtest", "wait 300"));
    }

    @Test
    void settingsScreenChangesTheConfigFile() throws Exception {
        // Client splits each line only at its first space, so "type  WP" types " WP". The message
        // field's GG then becomes "GG WP".
        String out = run("key 75", "wait 1000", "screenshot " + dir.resolve("settings.png"),
                "click 400 94",                       // AutoGG Enabled row
                "click 490 210",                      // Send Delay 2s
                "click 420 240",                      // Cooldown 1s
                "click 300 402", "type One", "click 638 402", "type Two", "click 638 402", "click 670 402", // + + -
                "click 420 134", "type  WP", "key 256");
        assertTrue(out.contains("PRISM AUTOGG"), out);
        assertTrue(Files.size(dir.resolve("settings.png")) > 0);
        JsonObject saved = savedConfig();
        assertFalse(saved.get("enabled").getAsBoolean());
        assertEquals(2000, saved.get("messageDelayMs").getAsInt());
        assertEquals(1000, saved.get("cooldownMs").getAsInt());
        // Of the two entries typed, only One is saved, after the five default random messages.
        assertEquals("[\"GG\",\"Well Played!\",\"Nice fight!\",\"EZ\",\"Good game!\",\"One\"]", saved.get("randomMessages").toString());
        assertEquals("GG WP", saved.get("message").getAsString());
    }

    @Test
    void killCounterHudDrawsTheCountOnlyWhenEnabled() throws Exception {
        config("{\"killCounterEnabled\": true, \"cooldownMs\": 0}");
        String shot = "screenshot " + dir.resolve("hud.png");
        // The screenshot line lists the drawn texts after ": ", so the HUD text shows up there.
        assertTrue(run("game Bob was slain by Me", "wait 700", "game Carl was slain by Me", "wait 300", shot)
                .contains(": ✦ Kills: 2"));

        config("{\"killCounterEnabled\": false, \"cooldownMs\": 0}");
        assertFalse(run("game Bob was slain by Me", "wait 300", shot).contains("Kills"));
    }

    @Test
    void killsWithin500MsCountOnce() throws Exception {
        config("{\"message\": \"%player% %kills%\", \"cooldownMs\": 0}");
        // Bob's kill and the action-bar kill of Carl are read in the same tick, so they count once
        // and send only "Bob 1". Dan's kill, 800 ms later, is kill 2.
        assertEquals(List.of("Bob 1", "Dan 2"), chat("game Bob was slain by Me", "actionbar Me killed Carl",
                "wait 800", "hit Dan", "die Dan", "wait 300"));
    }

    @Test
    void colourCodesSpacingAndBracketsAreCleanedBeforeComparing() throws Exception {
        config("{\"message\": \"GG %player%\", \"cooldownMs\": 0}");
        // § codes, runs of spaces, and <> or [] around names are stripped, so both lines read as
        // "<name> was slain by Me".
        assertEquals(List.of("GG Bob", "GG Carl"), chat("game §cBob   §7was slain by §A<Me>", "wait 700",
                "game [Carl] was slain by [Me]", "wait 300"));
    }

    @Test
    void hitOlderThan15SecondsExpires() throws Exception {
        config("{\"cooldownMs\": 0}");
        // 15.3 s pass between the hit and the death, so the hit no longer makes Bob's death a
        // kill.
        assertEquals(List.of(), chat("hit Bob", "wait 15300", "die Bob", "wait 300"));
    }

    @Test
    void malformedConfigKeepsTheValuesItHad() throws Exception {
        // The JSON is cut off, so none of it applies and /prismtest sends the default GG.
        config("{\"message\": \"Yo %player%\", \"enabled\": tru");
        assertEquals(List.of("GG"), chat("/prismtest", "wait 300"));
    }
}
