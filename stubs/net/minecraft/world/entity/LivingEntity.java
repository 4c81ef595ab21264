// Stand-in for Minecraft's LivingEntity (no Minecraft here): an entity with the attributes of its
// type's default supplier.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

public class LivingEntity extends Entity {
    private final AttributeSupplier supplier;
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();

    public LivingEntity(EntityType<? extends LivingEntity> type) {
        super(type);
        this.supplier = DefaultAttributes.getSupplier(type);
    }

    /**
     * Null for an attribute this entity's type does not have.
     */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        if (!supplier.hasAttribute(attribute)) {
            return null;
        }
        return attributes.computeIfAbsent(attribute, key -> new AttributeInstance(supplier.getBaseValue(key)));
    }

    public float getMaxHealth() {
        return (float) getAttribute(Attributes.MAX_HEALTH).getValue();
    }
}
