// Stand-in for Minecraft's DamageSource (no Minecraft here): what dealt damage, and who is credited.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity causingEntity;

    /**
     * A null entity is damage no one is credited with, such as a fall.
     */
    public DamageSource(Entity causingEntity) {
        this.causingEntity = causingEntity;
    }

    public Entity getEntity() {
        return causingEntity;
    }
}
