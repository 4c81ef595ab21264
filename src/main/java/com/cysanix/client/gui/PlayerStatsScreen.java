/*
 * Lists the passive bonuses the local player's job levels grant, computed on the client each frame
 * from ClientJobData levels and config values. getActiveBonuses divides each job's level by the
 * configured tier interval and turns jobs with a tier above zero into one or two BonusEntry rows.
 * render lays these out as two-line entries, or shows a placeholder message when none apply.
 * Escape returns to the parent screen, and the game is not paused while it is open.
 */
package com.cysanix.client.gui;

import com.cysanix.client.ClientJobData;
import com.cysanix.config.JobsCommonConfig;
import com.cysanix.config.JobsServerConfig;
import com.cysanix.job.JobType;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Écran affichant les bonus/stats actifs du joueur.
 */
public class PlayerStatsScreen extends Screen {

    private static final int WINDOW_WIDTH = 280;
    private static final int WINDOW_HEIGHT = 260;
    private static final int PADDING = 12;

    /**
     * Restored by keyPressed when Escape is pressed.
     */
    private final Screen parent;
    private int windowX, windowY;

    public PlayerStatsScreen(Screen parent) {
        super(Component.literal("Bonus Stats"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        windowX = (this.width - WINDOW_WIDTH) / 2;
        windowY = (this.height - WINDOW_HEIGHT) / 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Background sombre
        graphics.fill(0, 0, this.width, this.height, 0x80000000);

        // Fenêtre principale
        graphics.fill(windowX, windowY, windowX + WINDOW_WIDTH, windowY + WINDOW_HEIGHT, 0xEE000000);
        graphics.renderOutline(windowX, windowY, WINDOW_WIDTH, WINDOW_HEIGHT, 0xFF555555);

        // Running cursor advanced after each drawn line; header and separator take 30 px, so bonus
        // entries start 42 px below the window top.
        int y = windowY + PADDING;

        // Bouton retour (ESC)
        String backHint = "<- ESC";
        graphics.drawString(font, backHint, windowX + PADDING, y, 0x888888);

        // Titre
        String title = "\ud83d\udcca Bonus Actifs";
        graphics.drawCenteredString(font, title, windowX + WINDOW_WIDTH / 2, y, 0xFFD700);
        y += 20;

        // Ligne de séparation
        graphics.fill(windowX + PADDING, y, windowX + WINDOW_WIDTH - PADDING, y + 1, 0xFF555555);
        y += 10;

        // Bonus actifs
        List<BonusEntry> bonuses = getActiveBonuses();

        // Shown when no job has reached a full tier, for example when every job is below the tier
        // interval.
        if (bonuses.isEmpty()) {
            graphics.drawCenteredString(font, "Aucun bonus actif", windowX + WINDOW_WIDTH / 2, y + 20, 0x888888);
            graphics.drawCenteredString(font, "Atteignez le niveau 10 dans un metier", windowX + WINDOW_WIDTH / 2, y + 35, 0x666666);
        } else {
            // Each entry takes 30 px (14 for the name line, 16 for the source line), so seven fit
            // inside the window: 42 + 7 × 30 = 252 of 260 px.
            for (BonusEntry bonus : bonuses) {
                // Indicateur de couleur
                graphics.fill(windowX + PADDING, y + 2, windowX + PADDING + 3, y + 10, bonus.color);

                // Nom du bonus
                graphics.drawString(font, bonus.name, windowX + PADDING + 8, y, 0xCCCCCC);

                // Valeur
                int valueWidth = font.width(bonus.value);
                // Right-aligned to the inner padding by subtracting the value's measured width.
                graphics.drawString(font, bonus.value, windowX + WINDOW_WIDTH - PADDING - valueWidth, y, bonus.color);
                y += 14;

                // Source du bonus
                String source = "  " + bonus.source;
                // The two leading spaces indent the source under the bonus name.
                graphics.drawString(font, source, windowX + PADDING + 8, y, 0x666666);
                y += 16;
            }
        }

        // Widgets
        for (Renderable renderable : this.renderables) {
            renderable.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * Rebuilt on every render call, so the list follows level changes in ClientJobData without
     * reopening the screen; order follows JobType.values().
     */
    private List<BonusEntry> getActiveBonuses() {
        List<BonusEntry> bonuses = new ArrayList<>();
        int tierInterval = JobsCommonConfig.TIER_INTERVAL.get();

        for (JobType job : JobType.values()) {
            int level = ClientJobData.getLevel(job);
            // Integer division: with a tier interval of 10, level 25 gives tier 2 and level 9
            // gives tier 0, which adds nothing.
            int tier = level / tierInterval;

            if (tier > 0) {
                switch (job) {
                    case MINER -> {
                        // Tier times the per-tier config value, shown as a whole percent: tier 2
                        // at 5 per tier shows +10%. All three digging jobs read this same config
                        // value.
                        double bonus = tier * JobsServerConfig.BONUS_BLOCK_BREAK_SPEED_PER_TIER.get();
                        bonuses.add(new BonusEntry("Vitesse de minage", String.format("+%.0f%%", bonus), "Mineur Nv." + level, job.getColor()));
                    }
                    case WOODCUTTER -> {
                        double bonus = tier * JobsServerConfig.BONUS_BLOCK_BREAK_SPEED_PER_TIER.get();
                        bonuses.add(new BonusEntry("Vitesse de coupe", String.format("+%.0f%%", bonus), "Bucheron Nv." + level, job.getColor()));
                    }
                    case EXCAVATOR -> {
                        double bonus = tier * JobsServerConfig.BONUS_BLOCK_BREAK_SPEED_PER_TIER.get();
                        bonuses.add(new BonusEntry("Vitesse d'excavation", String.format("+%.0f%%", bonus), "Excavateur Nv." + level, job.getColor()));
                    }
                    case FARMER -> {
                        // Farmer and Fisherman share the drop-chance config value but get their
                        // own labels.
                        double bonus = tier * JobsServerConfig.BONUS_DROP_CHANCE_PER_TIER.get();
                        bonuses.add(new BonusEntry("Double recolte", String.format("+%.0f%%", bonus), "Fermier Nv." + level, job.getColor()));
                    }
                    case FISHERMAN -> {
                        double bonus = tier * JobsServerConfig.BONUS_DROP_CHANCE_PER_TIER.get();
                        bonuses.add(new BonusEntry("Double peche", String.format("+%.0f%%", bonus), "Pecheur Nv." + level, job.getColor()));
                    }
                    case HUNTER -> {
                        // Hunter is the only job that adds two rows, one for damage and one for
                        // attack speed.
                        double damageBonus = tier * JobsServerConfig.BONUS_HUNTER_DAMAGE_PER_TIER.get();
                        double speedBonus = tier * JobsServerConfig.BONUS_HUNTER_ATTACK_SPEED_PER_TIER.get();
                        bonuses.add(new BonusEntry("Degats d'attaque", String.format("+%.0f%%", damageBonus), "Chasseur Nv." + level, job.getColor()));
                        bonuses.add(new BonusEntry("Vitesse d'attaque", String.format("+%.0f%%", speedBonus), "Chasseur Nv." + level, job.getColor()));
                    }
                    case ENCHANTER -> {
                        double bonus = tier * JobsServerConfig.BONUS_SWEEPING_DAMAGE_PER_TIER.get();
                        bonuses.add(new BonusEntry("Degats de balayage", String.format("+%.0f%%", bonus), "Enchanteur Nv." + level, job.getColor()));
                    }
                    case BREEDER -> {
                        // Breeder and Trader read the same config value and each adds its own row;
                        // the two are listed separately, not summed.
                        double bonus = tier * JobsServerConfig.BONUS_MOVEMENT_SPEED_PER_TIER.get();
                        bonuses.add(new BonusEntry("Vitesse de deplacement", String.format("+%.0f%%", bonus), "Eleveur Nv." + level, job.getColor()));
                    }
                    case TRADER -> {
                        double bonus = tier * JobsServerConfig.BONUS_MOVEMENT_SPEED_PER_TIER.get();
                        bonuses.add(new BonusEntry("Vitesse de deplacement", String.format("+%.0f%%", bonus), "Marchand Nv." + level, job.getColor()));
                    }
                    case BUILDER -> {
                        double bonus = tier * JobsServerConfig.BONUS_STEP_HEIGHT_PER_TIER.get();
                        // Distance bonuses use one decimal and a block unit: tier 3 at 0.5 per
                        // tier shows +1.5 blocs.
                        bonuses.add(new BonusEntry("Hauteur de saut", String.format("+%.1f blocs", bonus), "Constructeur Nv." + level, job.getColor()));
                    }
                    case CRAFTER -> {
                        double bonus = tier * JobsServerConfig.BONUS_BLOCK_INTERACTION_RANGE_PER_TIER.get();
                        bonuses.add(new BonusEntry("Portee d'interaction", String.format("+%.1f blocs", bonus), "Crafteur Nv." + level, job.getColor()));
                    }
                    case BLACKSMITH -> {
                        double bonus = tier * JobsServerConfig.BONUS_ARMOR_PER_TIER.get();
                        // Armor is a flat amount, so its value has no percent sign.
                        bonuses.add(new BonusEntry("Armure", String.format("+%.0f", bonus), "Forgeron Nv." + level, job.getColor()));
                    }
                    // Any other job type contributes no bonus.
                    default -> {
                    }
                }
            }
        }

        return bonuses;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == InputConstants.KEY_ESCAPE) {
            // Goes back to the parent instead of the default close; true marks the key as handled.
            minecraft.setScreen(parent);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * One display row: label, preformatted value, source line, and the color used for both the
     * indicator bar and the value text.
     */
    private record BonusEntry(String name, String value, String source, int color) {}
}
