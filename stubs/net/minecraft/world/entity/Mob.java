// Stand-in for Minecraft's Mob (no Minecraft here): a living entity with a mind, such as a zombie.
package net.minecraft.world.entity;

public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type) {
        super(type);
    }
}
