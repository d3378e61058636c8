// Stand-in for Fabric API's FabricClientCommandSource (not the real Fabric API).
package net.fabricmc.fabric.api.client.command.v2;

/**
 * Empty, unlike Fabric API's, which offers getClient and sendFeedback.
 */
public interface FabricClientCommandSource {
}
