/*
 * Registers a client-only /prismtest command that clears the AutoGG cooldown and then triggers a
 * message for a fake victim, so sending can be checked without a real kill.
 */
package prism.autogg.util;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;

import prism.autogg.PrismAutoGG;

/**
 * /prismtest — manually trigger AutoGG so you can verify it works
 * without needing to kill someone.
 */
public class TestCommand {

    public static void register() {
        // Each time the callback fires, the literal is added to the dispatcher it is handed.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
            dispatcher.register(
                ClientCommandManager.literal("prismtest")
                    .executes(ctx -> {
                        PrismAutoGG.LOGGER.info("[TestCommand] Manual trigger fired.");
                        // reset cooldown so test always fires
                        PrismAutoGG.getInstance()
                                .getKillDetectionListener()
                                .getMessageManager()
                                .resetCooldown();
                        // Triggering still checks the enabled flag, so a disabled mod only logs a
                        // skip, and "TestPlayer" fills any %player% placeholder.
                        PrismAutoGG.getInstance()
                                .getKillDetectionListener()
                                .getMessageManager()
                                .triggerAutoGG("TestPlayer");
                        // Returns 1 as success even if nothing was scheduled.
                        return 1;
                    })
            )
        );
        PrismAutoGG.LOGGER.info("[TestCommand] /prismtest registered.");
    }
}
