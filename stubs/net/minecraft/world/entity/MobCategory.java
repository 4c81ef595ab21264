// Stand-in for Minecraft's MobCategory (no Minecraft here): how the game spawns an entity type.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    MISC,
    WATER_CREATURE
}
