// Stand-in for NeoForge's PlayerContainerEvent (no NeoForge here): a player's container menu.
package net.neoforged.neoforge.event.entity.player;

import net.neoforged.bus.api.Event;

public abstract class PlayerContainerEvent extends Event {
    public static class Close extends PlayerContainerEvent {
    }
}
