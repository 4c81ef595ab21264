/*
 * Builds the brigadier tree for /jobs with info, setlevel, addxp, reset (all jobs or one) and
 * reload. Each handler resolves the target player, turns the job word into a JobType with fromId,
 * checks that the Jobs instance and its database exist, then loads the player's data by UUID.
 * After changing that data, a handler updates the job attribute, sends a SyncJobDataPacket to that
 * player and refreshes the scoreboard total before reporting. Each handler returns 1 on success
 * and 0 after sending a failure message.
 */
package com.cysanix.command;

import com.cysanix.Jobs;
import com.cysanix.data.JobProgress;
import com.cysanix.data.PlayerJobData;
import com.cysanix.event.JobAttributeManager;
import com.cysanix.event.PlayerConnectionHandler;
import com.cysanix.job.JobType;
import com.cysanix.network.JobsNetwork;
import com.cysanix.network.packet.SyncJobDataPacket;
import com.cysanix.util.ConfigParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class JobsCommand {
    /**
     * Offers every JobType id as a completion; these are only hints, because the job argument is a
     * free word that the handlers still validate with fromId.
     */
    private static final SuggestionProvider<CommandSourceStack> JOB_SUGGESTIONS = (context, builder) -> {
        return SharedSuggestionProvider.suggest(
                Arrays.stream(JobType.values())
                        .map(JobType::getId)
                        .collect(Collectors.toList()),
                builder
        );
    };

    /**
     * Permission level 2 is required for every subcommand except plain "info"; under info, the
     * requirement sits on the player argument, so it gates only looking up someone else. The
     * parsers already bound level to 0..1000 and amount to at least 0 before any handler runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("jobs")
                .then(Commands.literal("info")
                        .executes(JobsCommand::infoSelf)
                        .then(Commands.argument("player", EntityArgument.player())
                                .requires(source -> source.hasPermission(2))
                                .executes(JobsCommand::infoOther)
                        )
                )
                .then(Commands.literal("setlevel")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("job", StringArgumentType.word())
                                        .suggests(JOB_SUGGESTIONS)
                                        .then(Commands.argument("level", IntegerArgumentType.integer(0, 1000))
                                                .executes(JobsCommand::setLevel)
                                        )
                                )
                        )
                )
                .then(Commands.literal("addxp")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("player", EntityArgument.player())
                                .then(Commands.argument("job", StringArgumentType.word())
                                        .suggests(JOB_SUGGESTIONS)
                                        .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0))
                                                .executes(JobsCommand::addXP)
                                        )
                                )
                        )
                )
                .then(Commands.literal("reset")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(JobsCommand::resetAll)
                                .then(Commands.argument("job", StringArgumentType.word())
                                        .suggests(JOB_SUGGESTIONS)
                                        .executes(JobsCommand::resetJob)
                                )
                        )
                )
                .then(Commands.literal("reload")
                        .requires(source -> source.hasPermission(2))
                        .executes(JobsCommand::reload)
                )
        );
    }

    /**
     * getPlayerOrException throws CommandSyntaxException when the source is not a player, such as
     * the server console, and brigadier reports it as a command error.
     */
    private static int infoSelf(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        return showInfo(context.getSource(), player);
    }

    private static int infoOther(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(context, "player");
        return showInfo(context.getSource(), player);
    }

    private static int showInfo(CommandSourceStack source, ServerPlayer player) {
        Jobs jobs = Jobs.getInstance();
        // Every handler that touches player data makes this same check and sends a failure with
        // return 0 before any lookup.
        if (jobs == null || jobs.getDatabase() == null) {
            source.sendFailure(Component.literal("Jobs database not available"));
            return 0;
        }

        // The record is fetched by UUID, with the player's current name passed along.
        PlayerJobData data = jobs.getDatabase().getOrCreatePlayerData(
                player.getUUID(),
                player.getName().getString()
        );

        // The false flag keeps these lines private to the sender instead of echoing them to other
        // operators.
        source.sendSuccess(() -> Component.literal("=== Jobs Info: " + player.getName().getString() + " ==="), false);
        source.sendSuccess(() -> Component.literal("Total Level: " + data.getTotalLevel()), false);
        source.sendSuccess(() -> Component.literal(""), false);

        for (JobType job : JobType.values()) {
            JobProgress progress = data.getProgress(job);
            // One line per job in JobType order; if getProgress returns 0.456, the line ends in
            // "45.6%", and XP values are rounded to whole numbers.
            String line = String.format(
                    "  %s: Lv.%d (%.0f/%.0f XP, %.1f%%)",
                    job.getNameEn(),
                    progress.getLevel(),
                    progress.getCurrentXP(),
                    progress.getXPForNextLevel(),
                    progress.getProgress() * 100
            );
            source.sendSuccess(() -> Component.literal(line), false);
        }

        return 1;
    }

    private static int setLevel(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(context, "player");
        String jobId = StringArgumentType.getString(context, "job");
        int level = IntegerArgumentType.getInteger(context, "level");

        // Unknown ids come back as null, which is reported before the database is touched.
        JobType job = JobType.fromId(jobId);
        if (job == null) {
            context.getSource().sendFailure(Component.literal("Unknown job: " + jobId));
            return 0;
        }

        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) {
            context.getSource().sendFailure(Component.literal("Jobs database not available"));
            return 0;
        }

        PlayerJobData data = jobs.getDatabase().getOrCreatePlayerData(
                player.getUUID(),
                player.getName().getString()
        );

        // The attribute below is given the level read back from the progress, so it matches
        // whatever setJobLevel actually stored.
        data.setJobLevel(job, level);

        // Update attributes and stats
        JobAttributeManager.updateJobAttribute(player, job, data.getProgress(job).getLevel());
        // Pushes the whole updated PlayerJobData to that player's client so its view matches the
        // server.
        JobsNetwork.sendToPlayer(player, new SyncJobDataPacket(data));
        PlayerConnectionHandler.updatePlayerScoreboard(player, data.getTotalLevel());

        // true echoes the change to other operators, unlike the info output.
        context.getSource().sendSuccess(
                () -> Component.literal("Set " + player.getName().getString() + "'s " +
                        job.getNameEn() + " level to " + level),
                true
        );
        return 1;
    }

    private static int addXP(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(context, "player");
        String jobId = StringArgumentType.getString(context, "job");
        double amount = DoubleArgumentType.getDouble(context, "amount");

        JobType job = JobType.fromId(jobId);
        if (job == null) {
            context.getSource().sendFailure(Component.literal("Unknown job: " + jobId));
            return 0;
        }

        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) {
            context.getSource().sendFailure(Component.literal("Jobs database not available"));
            return 0;
        }

        PlayerJobData data = jobs.getDatabase().getOrCreatePlayerData(
                player.getUUID(),
                player.getName().getString()
        );

        // The attribute and the scoreboard's total level change only on a level-up, so they are
        // refreshed only then. The client sync is sent every time because XP always changes.
        boolean leveledUp = data.addXP(job, amount);
        // addXP's boolean return says whether a level was gained and decides the refresh below.
        JobsNetwork.sendToPlayer(player, new SyncJobDataPacket(data));

        // Update attribute and scoreboard if leveled up
        if (leveledUp) {
            JobAttributeManager.updateJobAttribute(player, job, data.getProgress(job).getLevel());
            PlayerConnectionHandler.updatePlayerScoreboard(player, data.getTotalLevel());
        }

        context.getSource().sendSuccess(
                () -> Component.literal("Added " + amount + " XP to " + player.getName().getString() +
                        "'s " + job.getNameEn()),
                true
        );
        return 1;
    }

    /**
     * Clears every job, removes all job attributes and sets the scoreboard to 0 directly rather
     * than recomputing the total.
     */
    private static int resetAll(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(context, "player");

        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) {
            context.getSource().sendFailure(Component.literal("Jobs database not available"));
            return 0;
        }

        PlayerJobData data = jobs.getDatabase().getOrCreatePlayerData(
                player.getUUID(),
                player.getName().getString()
        );

        data.resetAll();

        // Remove attributes and update stats
        JobAttributeManager.removeAllAttributes(player);
        JobsNetwork.sendToPlayer(player, new SyncJobDataPacket(data));
        PlayerConnectionHandler.updatePlayerScoreboard(player, 0);

        context.getSource().sendSuccess(
                () -> Component.literal("Reset all jobs for " + player.getName().getString()),
                true
        );
        return 1;
    }

    private static int resetJob(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.getPlayer(context, "player");
        String jobId = StringArgumentType.getString(context, "job");

        JobType job = JobType.fromId(jobId);
        if (job == null) {
            context.getSource().sendFailure(Component.literal("Unknown job: " + jobId));
            return 0;
        }

        Jobs jobs = Jobs.getInstance();
        if (jobs == null || jobs.getDatabase() == null) {
            context.getSource().sendFailure(Component.literal("Jobs database not available"));
            return 0;
        }

        PlayerJobData data = jobs.getDatabase().getOrCreatePlayerData(
                player.getUUID(),
                player.getName().getString()
        );

        // Only this job's data and attribute are cleared; the scoreboard total is then recomputed
        // from what remains.
        data.resetJob(job);

        // Remove attribute and update stats
        JobAttributeManager.removeJobAttribute(player, job);
        JobsNetwork.sendToPlayer(player, new SyncJobDataPacket(data));
        PlayerConnectionHandler.updatePlayerScoreboard(player, data.getTotalLevel());

        context.getSource().sendSuccess(
                () -> Component.literal("Reset " + job.getNameEn() + " for " +
                        player.getName().getString()),
                true
        );
        return 1;
    }

    /**
     * Only rebuilds the ConfigParser cache; it changes no player data and sends no sync packets,
     * and its permission check comes from the requires on the reload literal.
     */
    private static int reload(CommandContext<CommandSourceStack> context) {
        ConfigParser.rebuildCache();
        context.getSource().sendSuccess(
                () -> Component.literal("Jobs configuration reloaded"),
                true
        );
        return 1;
    }
}
