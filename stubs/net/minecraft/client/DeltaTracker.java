// Stand-in for Minecraft's DeltaTracker (no Minecraft here): game time since the last frame.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaTicks();
}
