// Stand-in for Minecraft's MerchantOffer (no Minecraft here): what a villager trade costs.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack costA;
    private final ItemStack costB;

    public MerchantOffer(ItemStack costA, ItemStack costB) {
        this.costA = costA;
        this.costB = costB;
    }

    public ItemStack getCostA() {
        return costA;
    }

    public ItemStack getCostB() {
        return costB;
    }
}
