/*
 * Registers a HUD render callback in its constructor and, each frame, draws a small pill showing
 * the kill count at the configured HUD position. The pill is drawn only when the kill counter is
 * enabled, a player exists, and either no screen or an AutoGGScreen is open. When the count
 * changes, the pill briefly grows to 1.30× and eases back to normal size.
 */
package prism.autogg.gui;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

import prism.autogg.PrismAutoGG;
import prism.autogg.config.AutoGGConfig;

public class KillCounterHud {

    private float bumpAnim    = 0f;
    /**
     * Starts at 0, so if the first count seen is not 0, the bump plays on the first frame drawn.
     */
    private int   lastKillCount = 0;

    public KillCounterHud() {
        register();
    }

    private void register() {
        HudRenderCallback.EVENT.register((ctx, tickCounter) ->
                render(ctx, tickCounter.method_60637(true)));
        PrismAutoGG.LOGGER.info("[KillCounterHud] HUD overlay registered.");
    }

    private void render(class_332 ctx, float tickDelta) {
        AutoGGConfig config = AutoGGConfig.getInstance();
        if (!config.isKillCounterEnabled()) return;

        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;

        // Any open screen other than the settings panel hides the counter, so it shows during
        // gameplay and in the settings preview.
        if (client.field_1755 != null && !(client.field_1755 instanceof AutoGGScreen)) return;

        int kills = PrismAutoGG.getInstance()
                .getKillDetectionListener()
                .getKillCount();

        if (kills != lastKillCount) {
            bumpAnim      = 1f;
            lastKillCount = kills;
        }
        bumpAnim = AnimationHelper.advance(bumpAnim, 0f, 0.08f);
        float bumpScale = 1f + 0.30f * AnimationHelper.easeOutCubic(bumpAnim);

        String text   = "✦ Kills: " + kills;
        int    textW  = client.field_1772.method_1727(text);
        int    padX   = 8;
        int    padY   = 4;
        int    pillW  = textW + padX * 2;
        int    pillH  = 14;

        int x = config.getHudX();
        int y = config.getHudY();

        ctx.method_51448().method_22903();

        // Scaling happens around the pill's centre (move there, scale, move back), so it grows in
        // place; the push before and pop after keep the transform from leaking into later HUD
        // drawing.
        ctx.method_51448().method_46416(x + pillW / 2f, y + pillH / 2f, 0);
        ctx.method_51448().method_22905(bumpScale, bumpScale, 1f);
        ctx.method_51448().method_46416(-(x + pillW / 2f), -(y + pillH / 2f), 0);

        ctx.method_25294(x, y, x + pillW, y + pillH, 0xCC0D1117);

        // The purple 2 px strip stands in for the left edge, which is why only three border lines
        // follow.
        ctx.method_25294(x, y, x + 2, y + pillH, 0xFF7C3AED);

        ctx.method_25294(x, y,         x + pillW, y + 1,        0xFF30363D);
        ctx.method_25294(x, y+pillH-1, x + pillW, y + pillH,    0xFF30363D);
        ctx.method_25294(x+pillW-1, y, x + pillW, y + pillH,    0xFF30363D);

        ctx.method_27535(client.field_1772,
                class_2561.method_43470(text),
                x + padX, y + padY - 1,
                0xFFE6EDF3);

        ctx.method_51448().method_22909();
    }
}
