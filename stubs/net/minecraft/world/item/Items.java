// Stand-in for Minecraft's Items (no Minecraft here): the vanilla items the mod names, registered
// under their real ids when first used, as the game registers its items.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe");
    public static final Item IRON_AXE = register("iron_axe");
    public static final Item IRON_HOE = register("iron_hoe");
    public static final Item IRON_SWORD = register("iron_sword");
    public static final Item FISHING_ROD = register("fishing_rod");
    public static final Item ENCHANTED_BOOK = register("enchanted_book");
    public static final Item WHEAT = register("wheat");
    public static final Item BRICKS = register("bricks");
    public static final Item IRON_SHOVEL = register("iron_shovel");
    public static final Item CRAFTING_TABLE = register("crafting_table");
    public static final Item ANVIL = register("anvil");
    public static final Item EMERALD = register("emerald");

    private static Item register(String path) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(path), new Item());
    }
}
