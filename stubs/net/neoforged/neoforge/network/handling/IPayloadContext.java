// Stand-in for NeoForge's IPayloadContext (no NeoForge here): where a payload arrived.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /**
     * On the server, the player who sent the payload; on the client, the local player.
     */
    Player player();

    /**
     * Returns nothing here; NeoForge returns a CompletableFuture.
     */
    void enqueueWork(Runnable task);
}
