// Stand-in for Minecraft's EnchantmentMenu (no Minecraft here): the enchanting table menu and the
// level costs of its three buttons, the field EnchantmentMenuMixin shadows. Mixin's weaving is the
// game's and is not rebuilt.
package net.minecraft.world.inventory;

public class EnchantmentMenu {
    public final int[] costs = new int[3];
}
