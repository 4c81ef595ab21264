/*
 * Hooks the start of AnvilMenu.onTake, which runs when a player removes the result item, and
 * passes the anvil's level cost to AnvilHandler to award Blacksmith XP. Nothing is granted when
 * the server config turns the feature off, and a cost of zero gives nothing. Reading at HEAD sees
 * the cost before the rest of onTake runs.
 */
package com.cysanix.mixin;

import com.cysanix.config.JobsServerConfig;
import com.cysanix.event.AnvilHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to intercept when a player takes item from an anvil.
 * Grants Blacksmith XP based on the anvil enchantment/repair cost.
 */
@Mixin(AnvilMenu.class)
public abstract class AnvilMenuMixin {

    @Shadow
    @Final
    private DataSlot cost;

    @Inject(
            method = "onTake",
            at = @At("HEAD")
    )
    private void onAnvilTake(Player taker, ItemStack stack, CallbackInfo ci) {
        // Check if feature is enabled
        if (!JobsServerConfig.BLACKSMITH_ENABLED.get()) {
            return;
        }

        // Menus exist on both client and server; this check limits the grant to the server-side
        // player.
        if (taker instanceof ServerPlayer serverPlayer) {
            int levelCost = this.cost.get();

            // A zero cost means nothing was paid, so no XP is granted.
            if (levelCost > 0) {
                AnvilHandler.grantAnvilXP(serverPlayer, levelCost);
            }
        }
    }
}
