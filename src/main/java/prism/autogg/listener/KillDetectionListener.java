/*
 * Watches incoming client messages for lines reporting that the local player killed someone, then
 * passes each victim's name to a MessageManager. The constructor compiles six lists of
 * case-insensitive regexes, each with named groups "killer" and "victim". It then registers Fabric
 * message callbacks. Normal game lines and sender-less chat lines are cleaned and tried against
 * the lists in a fixed priority order, while action-bar lines are tried against the server list
 * only. A second path, driven through onPlayerHit and onPlayerDied, credits a kill when the last
 * player hit dies within fifteen seconds. Both paths end in confirmKill, which owns the shared
 * kill counter and the dedup timestamp.
 */
package prism.autogg.listener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import prism.autogg.PrismAutoGG;
import prism.autogg.util.MessageManager;

/**
 * ULTIMATE Kill detection with MAXIMUM coverage.
 */
public class KillDetectionListener {

    /**
     * Created once per listener and exposed by getMessageManager; confirmKill calls its
     * triggerAutoGG with the victim name for each accepted kill.
     */
    private final MessageManager messageManager = new MessageManager();

    /**
     * Changed only by confirmKill (increment) and resetKillCount. Because lastKillTime starts at
     * 0, the first confirmation always clears the dedup window.
     */
    private int killCount = 0;
    private long lastKillTime = 0;
    /**
     * Any confirmation that arrives less than 500 ms after the last accepted one is dropped,
     * whatever its victim or source. Example: accepted at t=1000, a second at t=1400 is dropped,
     * and one at t=1500 passes because 1500-1000 is not below 500. A dropped one does not move the
     * window.
     */
    private static final long DEDUP_WINDOW_MS = 500;

    // Layer 2: Last-hit tracking
    private String lastHitName = null;
    /**
     * Written only by onPlayerHit; onPlayerDied compares it with the current time.
     */
    private long lastHitTime = 0;
    /**
     * The check in onPlayerDied is "greater than", so a hit at t=10000 still counts for a death at
     * t=25000, but not for one at t=25001.
     */
    private static final long HIT_EXPIRE_MS = 15000;

    // Pattern categories
    private final List<Pattern> directKillPatterns = new ArrayList<>();
    /**
     * Each list is appended to only by its add* helper inside buildAllPatterns and is only read
     * afterwards. Within a list, patterns are tried in insertion order.
     */
    private final List<Pattern> indirectKillPatterns = new ArrayList<>();
    private final List<Pattern> serverPluginPatterns = new ArrayList<>();
    private final List<Pattern> itemKillPatterns = new ArrayList<>();
    private final List<Pattern> teamKillPatterns = new ArrayList<>();
    private final List<Pattern> finalKillPatterns = new ArrayList<>();

    // Total number of compiled patterns across all categories
    private int totalPatterns = 0;

    /**
     * Removes Minecraft section-sign formatting codes (colours 0-9 and a-f, styles k-o, reset r)
     * in either letter case. For example, "§aSteve" becomes "Steve".
     */
    private static final Pattern STRIP_CODES = Pattern.compile("§[0-9a-fk-or]", Pattern.CASE_INSENSITIVE);
    /**
     * The lazy quantifier removes each brace pair separately, so in "a {x} b {y}" the text " b "
     * between them survives. A lone "{" with no closing brace is left as is.
     */
    private static final Pattern STRIP_JSON = Pattern.compile("\\{.*?\\}");
    /**
     * Applied to captured names only, and it removes just the bracket characters, not what they
     * enclose: "<Steve>" becomes "Steve", while "[VIP]Steve" becomes "VIPSteve".
     */
    private static final Pattern STRIP_BRACKETS = Pattern.compile("[\\[\\]()<>]");

    /**
     * The lists must be filled before the callbacks are registered, because any message handled
     * afterwards iterates them.
     */
    public KillDetectionListener() {
        buildAllPatterns();
        registerListeners();
        PrismAutoGG.LOGGER.info("[KillDetection] ✅ ULTIMATE MODE ACTIVE with {} patterns!", totalPatterns);
        PrismAutoGG.LOGGER.info("[KillDetection] Categories: Direct={}, Indirect={}, Server={}, Item={}, Team={}, Final={}",
                directKillPatterns.size(), indirectKillPatterns.size(), serverPluginPatterns.size(),
                itemKillPatterns.size(), teamKillPatterns.size(), finalKillPatterns.size());
    }

    /**
     * Fills the six category lists. Each pattern is unanchored and used with find(), so a short
     * pattern also matches longer lines. For example, "was slain by (killer)" already matches "A
     * was slain by B using Sword" with killer B before the item list is reached. Which list a
     * pattern goes in sets its priority in processMessage.
     */
    private void buildAllPatterns() {
        // ========================================================================
        // CATEGORY 1: DIRECT KILLS
        // ========================================================================

        // --- PLAYER KILLS ---
        addDirect("(?<victim>\\S+) was slain by (?<killer>\\S+)");
        addDirect("(?<victim>\\S+) was killed by (?<killer>\\S+)");
        addDirect("(?<victim>\\S+) got finished off by (?<killer>\\S+)");
        addDirect("(?<victim>\\S+) was shot by (?<killer>\\S+)");
        addDirect("(?<victim>\\S+) was fireballed by (?<killer>\\S+)");
        addDirect("(?<victim>\\S+) was blown up by (?<killer>\\S+)");
        addDirect("(?<victim>\\S+) was pummeled by (?<killer>\\S+)");
        addDirect("(?<victim>\\S+) was impaled by (?<killer>\\S+)");
        addDirect("(?<victim>\\S+) was stung to death by (?<killer>\\S+)");
        addDirect("(?<victim>\\S+) was poked to death by (?<killer>\\S+)");
        addDirect("(?<victim>\\S+) was squished too much by (?<killer>\\S+)");
        addDirect("(?<victim>\\S+) was squashed by (?<killer>\\S+)");

        // --- FALL KILLS ---
        addDirect("(?<victim>\\S+) was doomed to fall by (?<killer>\\S+)");
        addDirect("(?<victim>\\S+) fell too far and was finished by (?<killer>\\S+)");

        // --- LIGHTNING / ENVIRONMENT WITH KILLER ---
        addDirect("(?<victim>\\S+) was struck by lightning whilst fighting (?<killer>\\S+)");
        addDirect("(?<victim>\\S+) was obliterated by a sonically-charged shriek whilst trying to escape (?<killer>\\S+)");

        // ========================================================================
        // CATEGORY 2: INDIRECT KILLS (Environment with Killer)
        // ========================================================================

        // --- FIRE / WATER / COLD KILLS ---
        addIndirect("(?<victim>\\S+) burned to death whilst fighting (?<killer>\\S+)");
        addIndirect("(?<victim>\\S+) walked into fire whilst fighting (?<killer>\\S+)");
        addIndirect("(?<victim>\\S+) drowned whilst trying to escape (?<killer>\\S+)");
        addIndirect("(?<victim>\\S+) was frozen to death by (?<killer>\\S+)");
        addIndirect("(?<victim>\\S+) went up in flames whilst fighting (?<killer>\\S+)");
        addIndirect("(?<victim>\\S+) tried to swim in lava to escape (?<killer>\\S+)");

        // --- MAGIC / EXPLOSION KILLS ---
        addIndirect("(?<victim>\\S+) was killed by (?<killer>\\S+)'s magic");
        addIndirect("(?<victim>\\S+) was too close to (?<killer>\\S+)'s explosion");
        addIndirect("(?<victim>\\S+) was roasted in dragon's breath by (?<killer>\\S+)");

        // --- PROJECTILE / KINETIC KILLS ---
        addIndirect("(?<victim>\\S+) was sniped by (?<killer>\\S+)");
        addIndirect("(?<victim>\\S+) was shot by a skull from (?<killer>\\S+)");
        addIndirect("(?<victim>\\S+) experienced kinetic energy whilst trying to escape (?<killer>\\S+)");

        // --- VOID KILLS ---
        addIndirect("(?<victim>\\S+) fell out of the world whilst fighting (?<killer>\\S+)");

        // --- FALLING BLOCK / STALAGMITE ---
        addIndirect("(?<victim>\\S+) was squashed by a falling block whilst fighting (?<killer>\\S+)");
        addIndirect("(?<victim>\\S+) was impaled on a stalagmite whilst fighting (?<killer>\\S+)");

        // ========================================================================
        // CATEGORY 3: ITEM / WEAPON KILLS (With Details)
        // ========================================================================

        // --- PLAYER KILLS WITH WEAPON ---
        addItem("(?<victim>\\S+) was slain by (?<killer>\\S+) using .+");
        addItem("(?<victim>\\S+) was shot by (?<killer>\\S+) using .+");
        addItem("(?<victim>\\S+) was impaled by (?<killer>\\S+) with .+");
        addItem("(?<victim>\\S+) was blown up by (?<killer>\\S+) using .+");
        addItem("(?<victim>\\S+) was killed by (?<killer>\\S+) using .+");
        addItem("(?<victim>\\S+) was fireballed by (?<killer>\\S+) using .+");
        addItem("(?<victim>\\S+) was pummeled by (?<killer>\\S+) with .+");
        addItem("(?<victim>\\S+) was stung to death by (?<killer>\\S+) using .+");
        addItem("(?<victim>\\S+) was obliterated by (?<killer>\\S+) using .+");

        // ========================================================================
        // CATEGORY 4: SERVER PLUGIN / CUSTOM MESSAGES
        // ========================================================================

        // --- CLASSIC PLUGIN FORMATS ---
        addServer("(?<killer>\\S+) killed (?<victim>\\S+)");
        addServer("(?<killer>\\S+) has killed (?<victim>\\S+)");
        addServer("(?<killer>\\S+) eliminated (?<victim>\\S+)");
        addServer("(?<killer>\\S+) slew (?<victim>\\S+)");
        addServer("(?<victim>\\S+) was finally killed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) got stabbed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been killed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) was murdered by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) got rekt by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) was destroyed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) was annihilated by (?<killer>\\S+)");
        addServer("(?<killer>\\S+) (?<killed>killed|finished off) (?<victim>\\S+)");

        // --- SERVER PLUGINS ---
        addServer("(?<victim>\\S+) was killed by (?<killer>\\S+) using .+");
        addServer("(?<killer>\\S+) shot (?<victim>\\S+)");
        addServer("(?<killer>\\S+) threw (?<victim>\\S+) off a cliff");
        addServer("(?<killer>\\S+) fireballed (?<victim>\\S+)");
        addServer("(?<killer>\\S+) blew up (?<victim>\\S+)");

        // --- FINAL KILL FORMATS ---
        addServer("(?<killer>\\S+) (?<killed>killed|finished off) (?<victim>\\S+) \\[Final Kill\\]");
        // In this arrow form the killer comes before the arrow and the victim after it, the
        // reverse of the "was ... by" forms.
        addServer("FINAL KILL! (?<killer>\\S+) -> (?<victim>\\S+)");

        // --- SPECIAL ENVIRONMENTAL ---
        addServer("(?<victim>\\S+) was knocked into the void by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) was doomed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) fell from a high place whilst fighting (?<killer>\\S+)");
        addServer("(?<victim>\\S+) was shot by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) starved to death whilst fighting (?<killer>\\S+)");

        // --- WEAPON PATTERNS ---
        addServer("(?<killer>\\S+) killed (?<victim>\\S+) with .+");
        addServer("(?<killer>\\S+) slapped (?<victim>\\S+) to death");
        addServer("(?<killer>\\S+) sent (?<victim>\\S+) flying with a knockback");

        // --- ARENA MESSAGES ---
        addServer("(?<victim>\\S+) \\(\\S+\\) was slain by (?<killer>\\S+) \\(\\S+\\)");
        addServer("(?<killer>\\S+) \\(\\S+\\) killed (?<victim>\\S+) \\(\\S+\\)");

        // ========================================================================
        // CATEGORY 5: TEAM KILLS
        // ========================================================================

        addTeam("(?<victim>\\S+) was slain by (?<killer>\\S+) with help from .+");
        addTeam("(?<victim>\\S+) was killed by (?<killer>\\S+) and .+");
        addTeam("(?<victim>\\S+) was finished off by (?<killer>\\S+) with assistance");
        addTeam("(?<victim>\\S+) died to (?<killer>\\S+)'s team");

        // ========================================================================
        // CATEGORY 6: FINAL KILL PATTERNS
        // ========================================================================

        addFinal("FINAL KILL! (?<victim>\\S+) (?:was killed|died) (?:by|to) (?<killer>\\S+)");
        addFinal("(?<victim>\\S+) was eliminated by (?<killer>\\S+)");
        addFinal("(?<victim>\\S+) got eliminated by (?<killer>\\S+)");
        addFinal("ELIMINATION: (?<killer>\\S+) -> (?<victim>\\S+)");
        addFinal("(?<victim>\\S+) has been eliminated by (?<killer>\\S+)");

        // ========================================================================
        // CATEGORY 7: EXTREME MAX-COVERAGE PATTERNS
        // ========================================================================

        // --- ADDITIONAL VARIATIONS ---
        addFinal("\u2620 (?<victim>\\S+) was killed by (?<killer>\\S+)");
        // Only the symbol separates the two names here, so any "word symbol word" sequence in a
        // line is read as killer then victim.
        addFinal("(?<killer>\\S+) \u2620 (?<victim>\\S+)");
        addServer("(?<victim>\\S+) has been killed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been killed by (?<killer>\\S+)!");
        addServer("(?<victim>\\S+) has been slain by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been murdered by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been eliminated by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been destroyed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been annihilated by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been executed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been finished off by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been taken out by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been rekt by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been owned by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been killed by (?<killer>\\S+) (?:with|using) .+");
        addServer("(?<victim>\\S+) has been slain by (?<killer>\\S+) (?:with|using) .+");
        addServer("(?<victim>\\S+) has been murdered by (?<killer>\\S+) (?:with|using) .+");
        addServer("(?<victim>\\S+) had been killed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) had been slain by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been brutally killed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been mercilessly slain by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been ruthlessly murdered by (?<killer>\\S+)");

        // --- STABBING VARIATIONS ---
        addServer("(?<victim>\\S+) was stabbed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) got stabbed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been stabbed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) was stabbed to death by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) got stabbed to death by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been stabbed to death by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) was stabbed by (?<killer>\\S+) (?:with|using) .+");
        addServer("(?<victim>\\S+) got stabbed by (?<killer>\\S+) (?:with|using) .+");
        addServer("(?<victim>\\S+) has been stabbed by (?<killer>\\S+) (?:with|using) .+");
        addServer("(?<victim>\\S+) was stabbed to death by (?<killer>\\S+) (?:with|using) .+");
        addServer("(?<victim>\\S+) got stabbed to death by (?<killer>\\S+) (?:with|using) .+");
        addServer("(?<victim>\\S+) was stabbed repeatedly by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) got stabbed multiple times by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) was stabbed several times by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) was brutally stabbed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) was viciously stabbed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) was fatally stabbed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) was repeatedly stabbed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) was backstabbed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) got backstabbed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) has been backstabbed by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) was backstabbed to death by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) was stabbed in the (?:back|chest|heart|neck) by (?<killer>\\S+)");
        addServer("(?<victim>\\S+) got stabbed in the (?:back|chest|heart|neck) by (?<killer>\\S+)");

        // Calculate total
        totalPatterns = directKillPatterns.size() + indirectKillPatterns.size() +
                serverPluginPatterns.size() + itemKillPatterns.size() +
                teamKillPatterns.size() + finalKillPatterns.size();
    }

    /**
     * Each add* helper compiles with the shared flags and appends to its own category list; apart
     * from that, the six helpers are identical.
     */
    private void addDirect(String regex) {
        directKillPatterns.add(compile(regex));
    }

    private void addIndirect(String regex) {
        indirectKillPatterns.add(compile(regex));
    }

    private void addServer(String regex) {
        serverPluginPatterns.add(compile(regex));
    }

    private void addItem(String regex) {
        itemKillPatterns.add(compile(regex));
    }

    private void addTeam(String regex) {
        teamKillPatterns.add(compile(regex));
    }

    private void addFinal(String regex) {
        finalKillPatterns.add(compile(regex));
    }

    /**
     * CASE_INSENSITIVE with UNICODE_CASE folds case for non-ASCII letters as well, so "WAS SLAIN
     * BY" matches the lower-case wording. Names match in any case too, and tryMatch compares them
     * with equalsIgnoreCase.
     */
    private Pattern compile(String regex) {
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    /**
     * GAME is registered twice with opposite overlay tests, so each game message reaches exactly
     * one of processMessage or processActionBar.
     */
    private void registerListeners() {
        // Game/system messages (not overlay)
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            if (!overlay) processMessage(message);
        });

        // Player chat
        ClientReceiveMessageEvents.CHAT.register((message, signed, sender, params, ts) -> {
            // A line with a sender was typed by a player, so only sender-less lines are processed.
            if (sender == null) processMessage(message);
        });

        // Action bar (overlay game messages)
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> {
            if (overlay) processActionBar(message);
        });
    }

    /**
     * Returns early while no client or player exists, since the local name is needed for every
     * comparison. A list returns true only when one of its patterns names the local player as
     * killer. Lines about other players' kills therefore fall through all six lists and do
     * nothing.
     */
    private void processMessage(class_2561 message) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;

        // getString flattens the text component to plain text before cleaning, so styling carried
        // in the component is already gone. Only inline section codes remain to strip.
        String cleaned = cleanMessage(message.getString());
        if (cleaned.isEmpty()) return;

        PrismAutoGG.LOGGER.debug("[KillDetection] 📨 Processing: \"{}\"", cleaned);

        // This name is the "me" that tryMatch compares against the captured killer and victim.
        String me = client.field_1724.method_7334().getName();

        // PRIORITY 1: Direct deaths
        if (matchPatterns(directKillPatterns, cleaned, me)) return;

        // PRIORITY 2: Item kills (death with weapon)
        if (matchPatterns(itemKillPatterns, cleaned, me)) return;

        // PRIORITY 3: Server plugin kill messages
        if (matchPatterns(serverPluginPatterns, cleaned, me)) return;

        // PRIORITY 4: Final Kills
        if (matchPatterns(finalKillPatterns, cleaned, me)) return;

        // PRIORITY 5: Indirect (environmental)
        if (matchPatterns(indirectKillPatterns, cleaned, me)) return;

        // PRIORITY 6: Team kills (lowest priority)
        if (matchPatterns(teamKillPatterns, cleaned, me)) return;
    }

    /**
     * Cleans and logs the text before checking the client, so the debug line is written even when
     * no player exists. A match here is passed on with source "actionbar".
     */
    private void processActionBar(class_2561 message) {
        String cleaned = cleanMessage(message.getString());
        if (cleaned.isEmpty()) return;

        PrismAutoGG.LOGGER.debug("[KillDetection] 📨 ActionBar: \"{}\"", cleaned);

        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;

        String me = client.field_1724.method_7334().getName();

        // Only server plugin patterns are checked on the action bar
        for (Pattern pat : serverPluginPatterns) {
            if (tryMatch(pat, cleaned, me, "actionbar")) return;
        }
    }

    /**
     * Stops at the first pattern that yields a confirmed local kill. A pattern that matches text
     * but names another killer does not stop the loop.
     */
    private boolean matchPatterns(List<Pattern> patterns, String text, String me) {
        for (Pattern pat : patterns) {
            if (tryMatch(pat, text, me, "chat")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the pattern matched and the cleaned killer equals the local name
     * while the victim does not. The true result is returned even if confirmKill then drops the
     * kill as a duplicate, so callers stop searching either way.
     */
    private boolean tryMatch(Pattern pattern, String text, String me, String source) {
        Matcher m = pattern.matcher(text);

        // find() allows matching patterns inside longer mixed strings
        if (!m.find()) return false;

        // group(name) throws IllegalArgumentException when the pattern has no group of that name;
        // that case counts as no match instead of ending the callback.
        String killer, victim;

        // Safe group extraction (handles variable group names)
        try {
            killer = m.group("killer");
            victim = m.group("victim");
        } catch (IllegalArgumentException e) {
            return false;
        }

        // A named group that took no part in the match returns null; that is treated as no match.
        if (killer == null || victim == null) return false;

        // Brackets and codes are stripped before comparing, so a captured "<Steve>" equals a local
        // "Steve". A line like "Steve was slain by Steve" is rejected because the victim is also
        // the local player.
        killer = cleanName(killer);
        victim = cleanName(victim);

        // Only trigger if WE are the killer
        if (me.equalsIgnoreCase(killer) && !me.equalsIgnoreCase(victim)) {
            PrismAutoGG.LOGGER.info("[KillDetection] ✅ KILL DETECTED! {} → {} [Pattern: {}]",
                    killer, victim, pattern.pattern());
            confirmKill(victim, source);
            return true;
        }

        // False lets matchPatterns or processActionBar go on to the next pattern.
        return false;
    }

    /**
     * Null gives "", which both callers treat as nothing to do. Codes are removed first, then
     * brace spans, then the text is trimmed and whitespace runs are collapsed. "§cA  was slain  by
     * §aB" becomes "A was slain by B".
     */
    private String cleanMessage(String raw) {
        if (raw == null) return "";
        String cleaned = STRIP_CODES.matcher(raw).replaceAll("");
        cleaned = STRIP_JSON.matcher(cleaned).replaceAll("");
        cleaned = cleaned.trim().replaceAll("\\s+", " ");
        return cleaned;
    }

    /**
     * Null gives "", so onPlayerDied can compare a null name without failing. Unlike cleanMessage,
     * inner whitespace is kept.
     */
    private String cleanName(String name) {
        if (name == null) return "";
        name = STRIP_CODES.matcher(name).replaceAll("");
        name = STRIP_BRACKETS.matcher(name).replaceAll("");
        return name.trim();
    }

    // ========================================================================
    // LAYER 2: Last-Hit Detection
    // ========================================================================

    public void onPlayerHit(String targetName) {
        // Only one target is tracked; each valid hit replaces the last one and restarts the
        // fifteen-second window. A null or empty name leaves the previous target in place.
        if (targetName == null || targetName.isEmpty()) return;
        lastHitName = cleanName(targetName);
        lastHitTime = System.currentTimeMillis();
        PrismAutoGG.LOGGER.debug("[KillDetection] 🎯 Last-hit tracked: {}", lastHitName);
    }

    /**
     * Credits a kill only when the dead player is not the local player, matches the tracked target
     * ignoring case, and died within HIT_EXPIRE_MS of the hit. The mismatch and self cases return
     * without clearing the target, so a later death of the right player can still count.
     */
    public void onPlayerDied(String deadName) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;

        String me = client.field_1724.method_7334().getName();
        String cleanedDead = cleanName(deadName);

        if (me.equalsIgnoreCase(cleanedDead)) return;
        if (lastHitName == null) return;
        if (!lastHitName.equalsIgnoreCase(cleanedDead)) return;

        long now = System.currentTimeMillis();
        // An expired hit clears the target, so later deaths of that player will not count until a
        // new hit is recorded.
        if (now - lastHitTime > HIT_EXPIRE_MS) {
            PrismAutoGG.LOGGER.debug("[KillDetection] ⌛ Last-hit expired for {}", cleanedDead);
            lastHitName = null;
            return;
        }

        PrismAutoGG.LOGGER.info("[KillDetection] ✅ LAYER2 KILL! {} died after our hit", cleanedDead);
        confirmKill(cleanedDead, "lastHit");
        // Clearing after a confirmation stops a repeated death report for the same name from
        // counting twice.
        lastHitName = null;
    }

    /**
     * The shared end point for both detection paths, so the 500 ms dedup applies across chat,
     * action-bar and last-hit sources together.
     */
    private void confirmKill(String victim, String source) {
        long now = System.currentTimeMillis();
        if (now - lastKillTime < DEDUP_WINDOW_MS) {
            PrismAutoGG.LOGGER.debug("[KillDetection] 🔄 Deduplication blocked ({}ms)", now - lastKillTime);
            return;
        }

        // Updated only for accepted kills, so a burst of messages is measured from the first
        // accepted one.
        lastKillTime = now;
        killCount++;

        PrismAutoGG.LOGGER.info("[KillDetection] ⭐ CONFIRMED KILL #{} on {} via {}",
                killCount, victim, source);
        messageManager.triggerAutoGG(victim);
    }

    public int getKillCount() { return killCount; }

    /**
     * Clears only the counter; lastKillTime and the tracked hit are kept, so the dedup window
     * still applies right after a reset.
     */
    public void resetKillCount() {
        killCount = 0;
        PrismAutoGG.LOGGER.info("[KillDetection] 🔄 Kill counter reset");
    }

    public MessageManager getMessageManager() { return messageManager; }

    /**
     * Produces a line such as "Kills: 3 | Patterns: 120 | Last-hit active: none", with the tracked
     * name in place of "none" while a hit is held.
     */
    public String getStats() {
        return String.format("Kills: %d | Patterns: %d | Last-hit active: %s",
                killCount, totalPatterns, lastHitName != null ? lastHitName : "none");
    }
}
