/*
 * Keeps XP-gain and level-up notices in two shared static lists and draws them each frame as a HUD
 * layer stacked on the hotbar, each fading in and out. addNotification appends entries, or merges
 * a repeat gain for the same job into a very recent line. render advances every entry's age by the
 * frame's game-time ticks turned into seconds, drops expired or invisible entries, and draws the
 * rest upward from a fixed base line. The static registerOverlay handler installs one instance of
 * the layer on the mod event bus.
 */
package com.cysanix.client.hud;

import com.cysanix.config.JobsClientConfig;
import com.cysanix.job.JobType;
import com.cysanix.util.ColorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

/**
 * XP notification overlay - displays "+X XP" in the job's color next to the hotbar when gaining XP,
 * and "Level Up!" messages with the job name above the hotbar
 */
@EventBusSubscriber(modid = "jobs", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class XPNotificationOverlay implements LayeredDraw.Layer {

    /**
     * Oldest entry first; addNotification caps it at MAX_XP_NOTIFICATIONS, and index 0 is drawn
     * lowest, nearest the hotbar.
     */
    private static final List<XPNotification> xpNotifications = new ArrayList<>();
    private static final List<LevelUpNotification> levelUpNotifications = new ArrayList<>();
    private static final int MAX_XP_NOTIFICATIONS = 5;
    /**
     * Seconds, because render converts ticks to seconds (ticks / 20) before adding to age.
     */
    private static final float FADE_IN_DURATION = 0.15f;
    private static final float FADE_OUT_DURATION = 0.4f;
    private static final int XP_NOTIFICATION_SPACING = 10;

    private static final ResourceLocation LAYER_ID = ResourceLocation.fromNamespaceAndPath("jobs", "xp_notifications");

    @SubscribeEvent
    public static void registerOverlay(RegisterGuiLayersEvent event) {
        // Registering above HOTBAR makes this layer draw after the hotbar, so the text sits on top
        // of it.
        event.registerAbove(VanillaGuiLayers.HOTBAR, LAYER_ID, new XPNotificationOverlay());
    }

    /**
     * duration and age are in seconds; age restarts at 0 when a merge happens.
     */
    private static class XPNotification {
        JobType job;
        int amount;
        float duration;
        float age;

        XPNotification(JobType job, int amount, float duration) {
            this.job = job;
            this.amount = amount;
            this.duration = duration;
            this.age = 0;
        }
    }

    private static class LevelUpNotification {
        JobType job;
        float duration;
        float age;

        LevelUpNotification(JobType job, float duration) {
            this.job = job;
            this.duration = duration;
            this.age = 0;
        }
    }

    /**
     * A level-up entry ignores amount and lasts 0.5 s longer than the configured duration, e.g. a
     * configured 3.0 gives 3.5 s.
     */
    public static void addNotification(JobType job, int amount, boolean levelUp) {
        if (!JobsClientConfig.SHOW_XP_NOTIFICATIONS.get()) return;

        if (levelUp) {
            double duration = JobsClientConfig.NOTIFICATION_DURATION.get() + 0.5;
            levelUpNotifications.add(new LevelUpNotification(job, (float) duration));
        } else {
            // Merge into a fresh notification of the same job instead of stacking a new line
            for (XPNotification notif : xpNotifications) {
                // Merging only while age is under 0.3 s turns a burst of gains into one line: +5
                // then +3 within 0.3 s shows "+8 XP", and resetting age restarts both the fade-in
                // and the full lifetime.
                if (notif.job == job && notif.age < 0.3f) {
                    notif.amount += amount;
                    notif.age = 0;
                    return;
                }
            }

            // With five lines already shown, the oldest one is dropped so the new gain is always
            // added.
            if (xpNotifications.size() >= MAX_XP_NOTIFICATIONS) {
                xpNotifications.remove(0);
            }
            double duration = JobsClientConfig.NOTIFICATION_DURATION.get();
            xpNotifications.add(new XPNotification(job, amount, (float) duration));
        }
    }

    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) return;

        Font font = mc.font;
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        // Ticks elapsed since the last frame; at 20 ticks per second, dividing by 20 gives
        // seconds. Because of the early return above, ages do not advance while there is no player
        // or the GUI is hidden.
        float deltaTime = deltaTracker.getGameTimeDeltaTicks();

        renderXPNotifications(graphics, font, screenWidth, screenHeight, deltaTime);
        renderLevelUpNotifications(graphics, font, screenWidth, screenHeight, deltaTime);
    }

    private void renderXPNotifications(GuiGraphics graphics, Font font, int screenWidth, int screenHeight, float deltaTime) {
        if (xpNotifications.isEmpty()) return;

        // Text is right-aligned to baseX, which lies 128 pixels left of screen centre (91 is half
        // the hotbar's width); on a 427-wide scaled screen baseX is 213 - 128 = 85.
        int baseX = screenWidth / 2 - 91 - 29 - 8;
        int baseY = screenHeight - 23;

        Iterator<XPNotification> iter = xpNotifications.iterator();
        int index = 0;

        while (iter.hasNext()) {
            XPNotification notif = iter.next();
            notif.age += deltaTime / 20.0f;

            if (notif.age >= notif.duration) {
                iter.remove();
                continue;
            }

            int alpha = calculateAlpha(notif.age, notif.duration);
            // calculateAlpha truncates, so alpha reaches 0 when alpha * 255 falls below 1 at
            // either fade edge.
            if (alpha <= 0) {
                iter.remove();
                continue;
            }

            // index counts only drawn lines, so removed entries leave no gap in the stack.
            int y = baseY - index * XP_NOTIFICATION_SPACING;

            String text = "+" + notif.amount + " XP";
            int color = ColorUtil.withAlpha(notif.job.getColor(), alpha);
            int textWidth = font.width(text);
            int x = baseX - textWidth;

            // A black copy offset by one pixel at half alpha is drawn first as a hand-made shadow,
            // since the final false turns off the built-in one.
            graphics.drawString(font, text, x + 1, y + 1, ColorUtil.withAlpha(0x000000, alpha / 2), false);
            graphics.drawString(font, text, x, y, color, false);

            index++;
        }
    }

    private void renderLevelUpNotifications(GuiGraphics graphics, Font font, int screenWidth, int screenHeight, float deltaTime) {
        if (levelUpNotifications.isEmpty()) return;

        // Level-up lines are centred horizontally, 55 pixels above the bottom, and stack upward 12
        // pixels apart.
        int baseX = screenWidth / 2;
        int baseY = screenHeight - 55;

        Iterator<LevelUpNotification> iter = levelUpNotifications.iterator();
        int index = 0;

        while (iter.hasNext()) {
            LevelUpNotification notif = iter.next();
            notif.age += deltaTime / 20.0f;

            if (notif.age >= notif.duration) {
                iter.remove();
                continue;
            }

            int alpha = calculateAlpha(notif.age, notif.duration);
            if (alpha <= 0) {
                iter.remove();
                continue;
            }

            int y = baseY - index * 12;

            String prefix = "Level Up! ";
            String jobName = notif.job.getNameFr();
            int prefixWidth = font.width(prefix);
            int jobWidth = font.width(jobName);
            int totalWidth = prefixWidth + jobWidth;
            // Centres the prefix and job name together: with widths 50 and 40 the total is 90 and
            // x = centre - 45.
            int x = baseX - totalWidth / 2;

            graphics.drawString(font, prefix, x + 1, y + 1, ColorUtil.withAlpha(0x000000, alpha / 2), false);
            // Prefix is gold and the job name follows in the job's own colour, each with its own
            // offset shadow.
            graphics.drawString(font, prefix, x, y, ColorUtil.withAlpha(0xFFD700, alpha), false);

            graphics.drawString(font, jobName, x + prefixWidth + 1, y + 1, ColorUtil.withAlpha(0x000000, alpha / 2), false);
            graphics.drawString(font, jobName, x + prefixWidth, y, ColorUtil.withAlpha(notif.job.getColor(), alpha), false);

            index++;
        }
    }

    /**
     * Piecewise-linear opacity mapped to 0..255: for duration 3.0, age 0.075 gives 0.5 → 127, age
     * 1.0 gives 255, and age 2.8 gives (3.0 - 2.8) / 0.4 = 0.5 → 127. If duration is under 0.55 s,
     * the fade-in branch wins because it is tested first.
     */
    private int calculateAlpha(float age, float duration) {
        float alpha = 1.0f;
        if (age < FADE_IN_DURATION) {
            alpha = age / FADE_IN_DURATION;
        } else if (age > duration - FADE_OUT_DURATION) {
            alpha = (duration - age) / FADE_OUT_DURATION;
        }
        return Math.max(0, Math.min(255, (int) (alpha * 255)));
    }
}
