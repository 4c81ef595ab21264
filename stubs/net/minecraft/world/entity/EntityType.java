// Stand-in for Minecraft's EntityType (no Minecraft here): an entity type with its category and the
// factory that creates its entities.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /**
     * Players are not created from their type, so its factory makes nothing.
     */
    public static final EntityType<Player> PLAYER = new EntityType<>((type, level) -> null, MobCategory.MISC);

    private final EntityFactory<T> factory;
    private final MobCategory category;

    public EntityType(EntityFactory<T> factory, MobCategory category) {
        this.factory = factory;
        this.category = category;
    }

    public MobCategory getCategory() {
        return category;
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
