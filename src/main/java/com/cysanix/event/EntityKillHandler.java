/*
 * Grants Hunter XP when a server player is credited with killing a living entity that ConfigParser
 * lists for the Hunter job. The amount also comes from ConfigParser. grantXP writes it to the
 * player's job data and sends an XP gain packet. When a level is gained it also resyncs full job
 * data, the scoreboard total and the job attribute.
 */
package com.cysanix.event;

import com.cysanix.Jobs;
import com.cysanix.config.JobsServerConfig;
import com.cysanix.data.PlayerJobData;
import com.cysanix.job.JobType;
import com.cysanix.network.JobsNetwork;
import com.cysanix.network.packet.SyncJobDataPacket;
import com.cysanix.network.packet.XPGainPacket;
import com.cysanix.util.ConfigParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class EntityKillHandler {

    @SubscribeEvent
    public void onEntityKill(LivingDeathEvent event) {
        if (!JobsServerConfig.HUNTER_ENABLED.get()) return;

        LivingEntity entity = event.getEntity();
        // This is the damage source's causing entity, which can be null, for example after a fall;
        // the instanceof check below rejects that case.
        Entity source = event.getSource().getEntity();

        if (!(source instanceof ServerPlayer player)) return;

        // Eligibility and XP are looked up by the killed entity's registry id together with the
        // entity itself.
        ResourceLocation entityId = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        String entityIdStr = entityId.toString();

        if (ConfigParser.isHunterEntity(entityIdStr, entity)) {
            int xp = ConfigParser.getHunterXP(entityIdStr, entity);
            // A listed entity with zero XP grants nothing.
            if (xp > 0) {
                grantXP(player, JobType.HUNTER, xp);
            }
        }
    }

    private void grantXP(ServerPlayer player, JobType job, int amount) {
        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) return;

        // The UUID keys the record; the name goes along for the case where the record is created
        // here.
        PlayerJobData data = jobs.getDatabase().getOrCreatePlayerData(
            player.getUUID(), player.getName().getString());

        int previousLevel = data.getProgress(job).getLevel();
        boolean leveledUp = data.addXP(job, amount);

        JobsNetwork.sendToPlayer(player, new XPGainPacket(job, amount, leveledUp));

        if (leveledUp) {
            int newLevel = data.getProgress(job).getLevel();
            Jobs.LOGGER.debug("{} leveled up {} from {} to {}",
                player.getName().getString(), job.getId(), previousLevel, newLevel);

            JobsNetwork.sendToPlayer(player, new SyncJobDataPacket(data));
            PlayerConnectionHandler.updatePlayerScoreboard(player, data.getTotalLevel());
            JobAttributeManager.updateJobAttribute(player, job, newLevel);
        }
    }
}
