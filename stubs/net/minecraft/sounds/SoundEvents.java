// Stand-in for Minecraft's SoundEvents (no Minecraft here): the sounds the mod plays.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent PLAYER_LEVELUP = new SoundEvent();
}
