// Stand-in for Fabric API's HudRenderCallback (not the real Fabric API).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@FunctionalInterface
public interface HudRenderCallback {

    Event<HudRenderCallback> EVENT =
            new Event<>(listeners -> (ctx, counter) -> listeners.forEach(l -> l.onHudRender(ctx, counter)));

    void onHudRender(class_332 drawContext, class_9779 tickCounter);
}
