// Stand-in for Minecraft's Attributes (no Minecraft here): the attributes the mod reads or changes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/**
 * These direct holders carry no id, default value or bounds, while Minecraft registers its
 * attributes with all three.
 */
public class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute());
    public static final Holder<Attribute> ARMOR = Holder.direct(new Attribute());
    public static final Holder<Attribute> ATTACK_DAMAGE = Holder.direct(new Attribute());
    public static final Holder<Attribute> ATTACK_SPEED = Holder.direct(new Attribute());
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute());
    public static final Holder<Attribute> BLOCK_BREAK_SPEED = Holder.direct(new Attribute());
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = Holder.direct(new Attribute());
    public static final Holder<Attribute> STEP_HEIGHT = Holder.direct(new Attribute());
    public static final Holder<Attribute> SWEEPING_DAMAGE_RATIO = Holder.direct(new Attribute());
}
