// Stand-in for FML's FMLClientSetupEvent (no NeoForge here): posted on the mod bus on the client.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
}
