// Stand-in for FML's FMLCommonSetupEvent (no NeoForge here): posted on the mod bus at setup.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    /**
     * The stand-in loader posts setup on its main thread, so the work runs at once.
     */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
