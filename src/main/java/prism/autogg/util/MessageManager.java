package prism.autogg.util;

import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_310;

import prism.autogg.PrismAutoGG;
import prism.autogg.config.AutoGGConfig;

/**
 * Handles sending the AutoGG chat message after a kill,
 * respecting the configured delay and cooldown.
 *
 * Scheduling strategy:
 *  - A dedicated single-thread ScheduledExecutorService fires the task.
 *  - The task calls client.execute() so it runs on the Minecraft main thread,
 *    which is required for any chat/network operations.
 */
public class MessageManager {

    private static final Random RANDOM = new Random();

    /**
     * Single-threaded scheduler.  Named daemon so it won't prevent JVM exit.
     */
    private final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "prism-autogg-msg");
                t.setDaemon(true);
                return t;
            });

    private long lastSentTime = 0L;

    /**
     * Called when a kill is confirmed.
     *
     * @param victimName name of the player that was killed
     */
    public void triggerAutoGG(String victimName) {
        AutoGGConfig cfg = AutoGGConfig.getInstance();

        if (!cfg.isEnabled()) {
            PrismAutoGG.LOGGER.info("[MessageManager] Skipped — mod is disabled.");
            return;
        }

        // ── Cooldown ──────────────────────────────────────────────────────
        long now     = System.currentTimeMillis();
        // With lastSentTime at 0 the elapsed time equals the current epoch time, so the first
        // trigger passes unless the cooldown is larger than that.
        long elapsed = now - lastSentTime;
        if (elapsed < cfg.getCooldownMs()) {
            PrismAutoGG.LOGGER.info("[MessageManager] Skipped — cooldown ({}/{}ms)",
                    elapsed, cfg.getCooldownMs());
            return;
        }

        // ── Build message on the calling thread ───────────────────────────
        String msg = buildMessage(cfg, victimName);
        PrismAutoGG.LOGGER.info("[MessageManager] Will send \"{}\" in {}ms", msg, cfg.getMessageDelayMs());

        // Mark as sent right away (cooldown window starts from now)
        lastSentTime = now;

        // ── Schedule sending after the configured delay ────────────────────
        long delay = Math.max(0, cfg.getMessageDelayMs());
        // The cooldown was charged before scheduling, so a send that later fails or is skipped
        // still blocks new triggers until it expires.
        scheduler.schedule(() -> doSend(msg), delay, TimeUnit.MILLISECONDS);
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    private String buildMessage(AutoGGConfig cfg, String victim) {
        String raw;
        if (cfg.isRandomMessageMode()) {
            List<String> pool = cfg.getRandomMessages();
            // An empty or missing pool falls back to the single configured message.
            raw = (pool != null && !pool.isEmpty())
                    ? pool.get(RANDOM.nextInt(pool.size()))
                    : cfg.getMessage();
        } else {
            raw = cfg.getMessage();
        }
        // Null or blank text falls back to "GG" before placeholders are filled.
        if (raw == null || raw.isBlank()) raw = "GG";
        int kills = PrismAutoGG.getInstance().getKillDetectionListener().getKillCount();
        // A null victim fills %player% with nothing; %kills% uses the count at build time, not at
        // send time.
        raw = raw.replace("%player%", victim != null ? victim : "")
                 .replace("%kills%",  String.valueOf(kills));
        // A 300-character expansion keeps only its first 256 characters.
        return raw.length() > 256 ? raw.substring(0, 256) : raw;
    }

    private void doSend(String msg) {
        class_310 client = class_310.method_1551();
        if (client == null) {
            PrismAutoGG.LOGGER.warn("[MessageManager] client is null, cannot send.");
            return;
        }
        // Chat goes out on the main thread, not the scheduler thread; player and handler are
        // re-checked there because they may be gone after the delay.
        client.execute(() -> {
            try {
                if (client.field_1724 == null) {
                    PrismAutoGG.LOGGER.warn("[MessageManager] player is null on main thread.");
                    return;
                }
                if (client.field_1724.field_3944 == null) {
                    PrismAutoGG.LOGGER.warn("[MessageManager] networkHandler is null.");
                    return;
                }
                client.field_1724.field_3944.method_45729(msg);
                PrismAutoGG.LOGGER.info("[MessageManager] ✦ Sent: \"{}\"", msg);
            } catch (Exception e) {
                PrismAutoGG.LOGGER.error("[MessageManager] Send error: {}", e.getMessage(), e);
            }
        });
    }

    /** Resets cooldown so the next trigger is not skipped. */
    public void resetCooldown() {
        lastSentTime = 0L;
    }
}
