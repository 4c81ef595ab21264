/*
 * Grants Breeder XP when a player-caused breeding spawns a baby. The first parent's entity type
 * decides, through ConfigParser, whether XP is given and how much. The grant path stores the XP in
 * the player's job data and informs the client. It adds a full resync, a scoreboard update and a
 * job attribute update when a level is gained.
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
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.BabyEntitySpawnEvent;

public class BreedingHandler {

    @SubscribeEvent
    public void onBreed(BabyEntitySpawnEvent event) {
        if (!JobsServerConfig.BREEDER_ENABLED.get()) return;
        // Breeding not attributed to a server player, including breeding with no player at all,
        // ends here.
        if (!(event.getCausedByPlayer() instanceof ServerPlayer player)) return;

        AgeableMob child = event.getChild();
        // A spawn without a child or without parent A grants nothing.
        if (child == null) return;

        Mob parentA = event.getParentA();
        if (parentA == null) return;

        // XP is keyed on parent A's type, not the child's; both the id string and the mob itself
        // go to ConfigParser.
        ResourceLocation entityId = BuiltInRegistries.ENTITY_TYPE.getKey(parentA.getType());
        String entityIdStr = entityId.toString();

        if (ConfigParser.isBreederEntity(entityIdStr, parentA)) {
            int xp = ConfigParser.getBreederXP(entityIdStr, parentA);
            if (xp > 0) {
                grantXP(player, JobType.BREEDER, xp);
            }
        }
    }

    private void grantXP(ServerPlayer player, JobType job, int amount) {
        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) return;

        PlayerJobData data = jobs.getDatabase().getOrCreatePlayerData(
            player.getUUID(), player.getName().getString());

        int previousLevel = data.getProgress(job).getLevel();
        // The level-up flag from addXP drives the extra syncs below; the XP gain packet is sent
        // either way.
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
