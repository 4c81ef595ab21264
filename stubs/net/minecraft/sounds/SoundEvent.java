// Stand-in for Minecraft's SoundEvent (no Minecraft here): a sound the game can play.
package net.minecraft.sounds;

public class SoundEvent {
}
