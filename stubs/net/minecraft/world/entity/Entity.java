// Stand-in for Minecraft's Entity (no Minecraft here): a thing in the world, of a registered type.
package net.minecraft.world.entity;

import java.util.UUID;

public class Entity {
    private final EntityType<?> type;
    protected UUID uuid = UUID.randomUUID();

    public Entity(EntityType<?> type) {
        this.type = type;
    }

    public EntityType<?> getType() {
        return type;
    }

    public UUID getUUID() {
        return uuid;
    }
}
