// Stand-in for Minecraft's Villager (no Minecraft here): its class marks villagers as breedable.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;

public class Villager extends AgeableMob {
    public Villager(EntityType<? extends Villager> type) {
        super(type);
    }
}
