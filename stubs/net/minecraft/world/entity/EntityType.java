// Stand-in for Minecraft's EntityType (no Minecraft here): an entity type with its category and the
// class of its entities.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>(Player.class, MobCategory.MISC);

    private final Class<? extends T> entityClass;
    private final MobCategory category;

    public EntityType(Class<? extends T> entityClass, MobCategory category) {
        this.entityClass = entityClass;
        this.category = category;
    }

    public MobCategory getCategory() {
        return category;
    }
}
