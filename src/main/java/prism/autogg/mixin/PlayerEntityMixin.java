package prism.autogg.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import prism.autogg.PrismAutoGG;

/**
 * Hooks into PlayerEntity.onDeath() to detect when any player entity dies.
 *
 * We cannot distinguish "killed by local player" from here directly;
 * the KillDetectionListener uses the recent-attack tracking
 * (set by AttackEntityMixin) to correlate a death to a kill.
 */
@Mixin(class_1657.class)
public class PlayerEntityMixin {

    @Inject(method = "onDeath", at = @At("HEAD"))
    private void onPlayerDeath(class_1282 source, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        // Without a local player there is nothing to compare against, so deaths are ignored.
        if (client == null || client.field_1724 == null) return;

        // The mixin is applied to class_1657, so casting the instance to it is valid at runtime.
        class_1657 self = (class_1657)(Object) this;

        // Only care about other players dying, not us
        if (self == client.field_1724) return;

        if (!self.method_37908().method_8608()) return;

        // Only the name is passed on; matching it to a recent hit is left to the listener.
        String deadName = self.method_7334().getName();

        // Delegate to kill detection listener
        PrismAutoGG.getInstance().getKillDetectionListener()
                .onPlayerDied(deadName);
    }
}
