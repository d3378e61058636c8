package prism.autogg.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import prism.autogg.PrismAutoGG;

/**
 * Hooks into ClientPlayerInteractionManager.attackEntity()
 * to record when the local player is swinging at another player,
 * so KillDetectionListener can correlate a nearby death event to a kill.
 */
@Mixin(class_636.class)
public class AttackEntityMixin {

    @Inject(method = "attackEntity", at = @At("HEAD"))
    private void onAttackEntity(class_1657 attacker, class_1297 target, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) return;
        // Only hits by the local player count; other attackers passing through this method are
        // ignored.
        if (attacker != client.field_1724) return;
        // Non-player targets are dropped, so only player names reach the kill tracker.
        if (target instanceof class_1657 targetPlayer) {
            String name = targetPlayer.method_7334().getName();
            PrismAutoGG.getInstance().getKillDetectionListener().onPlayerHit(name);
        }
    }
}
