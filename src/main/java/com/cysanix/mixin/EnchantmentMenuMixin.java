package com.cysanix.mixin;

import com.cysanix.config.JobsServerConfig;
import com.cysanix.event.EnchantHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.EnchantmentMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to intercept when a player clicks an enchantment button in the enchantment table.
 * Grants Enchanter XP based on the XP cost of the selected enchantment.
 */
@Mixin(EnchantmentMenu.class)
public abstract class EnchantmentMenuMixin {

    /**
     * These are the per-slot level costs for the three enchant buttons.
     */
    @Shadow
    private int[] costs;

    /**
     * The value is stored on the menu instance so that the RETURN hook sees the cost from before
     * clickMenuButton changed it.
     */
    @Unique
    private int jobs$capturedCost = 0;

    /**
     * The HEAD hook captures the cost and the RETURN hook grants XP. Without this capture, the
     * RETURN hook would read costs after the enchant had already refreshed them.
     */
    @Inject(
            method = "clickMenuButton",
            at = @At("HEAD")
    )
    private void captureEnchantCost(Player player, int id, CallbackInfoReturnable<Boolean> cir) {
        // Capture the cost before the enchantment is applied
        if (id >= 0 && id <= 2 && this.costs != null && this.costs.length > id) {
            this.jobs$capturedCost = this.costs[id];
        } else {
            // The cost is reset on every click so that a stale value from an earlier click cannot
            // be granted.
            this.jobs$capturedCost = 0;
        }
    }

    @Inject(
            method = "clickMenuButton",
            at = @At("RETURN")
    )
    private void onEnchantItem(Player player, int id, CallbackInfoReturnable<Boolean> cir) {
        // Check if feature is enabled
        if (!JobsServerConfig.ENCHANTER_ENABLED.get()) {
            return;
        }

        // Only process if the click was successful (returned true)
        if (!cir.getReturnValue()) {
            return;
        }

        // Validate the button ID (0, 1, or 2 for the three enchantment slots)
        if (id < 0 || id > 2) {
            // Ids outside 0 to 2 are other buttons. The capture has already set the cost to 0 for
            // them.
            return;
        }

        if (player instanceof ServerPlayer serverPlayer) {
            if (this.jobs$capturedCost > 0) {
                EnchantHandler.grantEnchantXP(serverPlayer, this.jobs$capturedCost);
            }
        }
    }
}
