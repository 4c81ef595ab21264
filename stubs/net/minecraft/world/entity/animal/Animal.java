// Stand-in for Minecraft's Animal (no Minecraft here): a breedable animal such as a cow.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;

public class Animal extends AgeableMob {
    public Animal(EntityType<? extends Animal> type) {
        super(type);
    }
}
