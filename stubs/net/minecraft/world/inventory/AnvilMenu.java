// Stand-in for Minecraft's AnvilMenu (no Minecraft here): the anvil menu and its level cost, the
// field AnvilMenuMixin shadows. Mixin's weaving is the game's and is not rebuilt.
package net.minecraft.world.inventory;

public class AnvilMenu {
    private final DataSlot cost = DataSlot.standalone();
}
