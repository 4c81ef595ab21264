// Stand-in for Minecraft's AgeableMob (no Minecraft here): a mob that has babies.
package net.minecraft.world.entity;

public class AgeableMob extends Mob {
    public AgeableMob(EntityType<? extends AgeableMob> type) {
        super(type);
    }
}
