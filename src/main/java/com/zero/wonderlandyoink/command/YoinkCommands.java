/*
 * Builds the server-side /yoink command tree. Operators use it to toggle the feature, reload the
 * config, and view or edit the dimension and player filter lists. The mode and list helpers all
 * work in the same order: set the static YoinkConfig field, write the same value into the COMMON
 * spec, save the spec, then broadcast a SyncConfigPacket built from the now-current config. Toggle
 * leaves the update and save to updateAndSave, and reload to refreshCache. Add and remove always
 * target the list for the active filter mode, so changing the mode changes which list later edits
 * reach.
 */
package com.zero.wonderlandyoink.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.zero.wonderlandyoink.config.FilterMode;
import com.zero.wonderlandyoink.config.YoinkConfig;
import com.zero.wonderlandyoink.network.ModNetworking;
import com.zero.wonderlandyoink.network.packet.SyncConfigPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.DimensionArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "wonderland_yoink", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class YoinkCommands {

    /**
     * RegisterCommandsEvent is posted on the Forge bus. The tree itself is built in register, so
     * any dispatcher can be passed in.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires predicate sits on the root yoink literal, so its check with argument 2
        // gates every subcommand beneath it.
        dispatcher.register(
                Commands.m_82127_("yoink")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("toggle")
                                .executes(ctx -> {
                                    boolean newState = !YoinkConfig.enabled;
                                    // Every setting except the flag is passed back unchanged, so
                                    // only enabled flips. For example, enabled true gives newState
                                    // false, and that value is saved, broadcast and reported.
                                    YoinkConfig.updateAndSave(newState, YoinkConfig.dimensionFilterMode, YoinkConfig.dimensionBlacklist, YoinkConfig.dimensionWhitelist, YoinkConfig.playerFilterMode, YoinkConfig.playerBlacklist, YoinkConfig.playerWhitelist, YoinkConfig.safeDismount, YoinkConfig.cooldownSeconds, YoinkConfig.radiusLimit);
                                    // The broadcast comes after the save, so the packet is built
                                    // from the already updated fields.
                                    ModNetworking.broadcast(SyncConfigPacket.fromCurrentConfig());
                                    // The colour code before the argument shows ENABLED in green
                                    // and DISABLED in red. Change messages pass true as the second
                                    // argument, while the list output passes false.
                                    ctx.getSource().m_288197_(() -> Component.m_237110_("message.wonderland_yoink.toggled", newState ? "§aENABLED" : "§cDISABLED"), true);
                                    return 1;
                                })
                        )
                        .then(Commands.m_82127_("reload")
                                .executes(ctx -> {
                                    // Reload refreshes the static values and pushes them to
                                    // clients. Nothing is written to the spec or saved on this
                                    // path.
                                    YoinkConfig.refreshCache();
                                    ModNetworking.broadcast(SyncConfigPacket.fromCurrentConfig());
                                    ctx.getSource().m_288197_(() -> Component.m_237115_("message.wonderland_yoink.reload"), true);
                                    return 1;
                                })
                        )
                        .then(Commands.m_82127_("dimension")
                                .then(Commands.m_82127_("list")
                                        .executes(ctx -> {
                                            // Listing shows both lists whatever the active mode,
                                            // each with its size, and changes no state.
                                            ctx.getSource().m_288197_(() -> Component.m_237113_("§6[Yoink Dimensions] Active Mode: §e" + YoinkConfig.dimensionFilterMode), false);
                                            ctx.getSource().m_288197_(() -> Component.m_237113_("§c-- Blacklist (" + YoinkConfig.dimensionBlacklist.size() + ") --"), false);
                                            // Each entry goes on its own line. The supplier can
                                            // capture dim because the enhanced-for variable is
                                            // effectively final.
                                            for (String dim : YoinkConfig.dimensionBlacklist) {
                                                ctx.getSource().m_288197_(() -> Component.m_237113_("  §7- §f" + dim), false);
                                            }
                                            ctx.getSource().m_288197_(() -> Component.m_237113_("§a-- Whitelist (" + YoinkConfig.dimensionWhitelist.size() + ") --"), false);
                                            for (String dim : YoinkConfig.dimensionWhitelist) {
                                                ctx.getSource().m_288197_(() -> Component.m_237113_("  §7- §f" + dim), false);
                                            }
                                            return 1;
                                        })
                                )
                                .then(Commands.m_82127_("mode")
                                        .then(Commands.m_82127_("blacklist").executes(ctx -> setDimMode(ctx.getSource(), FilterMode.BLACKLIST)))
                                        .then(Commands.m_82127_("whitelist").executes(ctx -> setDimMode(ctx.getSource(), FilterMode.WHITELIST)))
                                )
                                .then(Commands.m_82127_("add")
                                        .then(Commands.m_82129_("dimension", DimensionArgument.m_88805_())
                                                .executes(ctx -> {
                                                    // The level picked by the argument is reduced to its
                                                    // resource location, whose string form (e.g.
                                                    // minecraft:the_nether) is stored.
                                                    ResourceLocation dim = DimensionArgument.m_88808_(ctx, "dimension").m_46472_().m_135782_();
                                                    // The target list is chosen at run time from the
                                                    // active mode: WHITELIST mode adds to the whitelist
                                                    // and BLACKLIST mode adds to the blacklist.
                                                    return addDimension(ctx.getSource(), dim.toString(), YoinkConfig.dimensionFilterMode == FilterMode.WHITELIST);
                                                })
                                        )
                                        .then(Commands.m_82129_("customId", StringArgumentType.string())
                                                .executes(ctx -> {
                                                    // customId accepts any quoted or single-word string
                                                    // without checking that it names a dimension, so ids
                                                    // for dimensions that are not present can still be
                                                    // added.
                                                    String custom = StringArgumentType.getString(ctx, "customId");
                                                    return addDimension(ctx.getSource(), custom, YoinkConfig.dimensionFilterMode == FilterMode.WHITELIST);
                                                })
                                        )
                                )
                                .then(Commands.m_82127_("remove")
                                        .then(Commands.m_82129_("customId", StringArgumentType.string())
                                                .executes(ctx -> {
                                                    // Removal takes a raw string that must equal the
                                                    // stored id exactly, so minecraft:the_nether matches
                                                    // but the_nether does not.
                                                    String custom = StringArgumentType.getString(ctx, "customId");
                                                    return removeDimension(ctx.getSource(), custom, YoinkConfig.dimensionFilterMode == FilterMode.WHITELIST);
                                                })
                                        )
                                )
                        )
                        .then(Commands.m_82127_("player")
                                .then(Commands.m_82127_("list")
                                        .executes(ctx -> {
                                            // This mirrors the dimension listing for the player
                                            // lists: the mode first, then both lists with their
                                            // sizes.
                                            ctx.getSource().m_288197_(() -> Component.m_237113_("§6[Yoink Players] Active Mode: §e" + YoinkConfig.playerFilterMode), false);
                                            ctx.getSource().m_288197_(() -> Component.m_237113_("§c-- Blacklist (" + YoinkConfig.playerBlacklist.size() + ") --"), false);
                                            for (String p : YoinkConfig.playerBlacklist) {
                                                ctx.getSource().m_288197_(() -> Component.m_237113_("  §7- §f" + p), false);
                                            }
                                            ctx.getSource().m_288197_(() -> Component.m_237113_("§a-- Whitelist (" + YoinkConfig.playerWhitelist.size() + ") --"), false);
                                            for (String p : YoinkConfig.playerWhitelist) {
                                                ctx.getSource().m_288197_(() -> Component.m_237113_("  §7- §f" + p), false);
                                            }
                                            return 1;
                                        })
                                )
                                .then(Commands.m_82127_("mode")
                                        .then(Commands.m_82127_("blacklist").executes(ctx -> setPlayerMode(ctx.getSource(), FilterMode.BLACKLIST)))
                                        .then(Commands.m_82127_("whitelist").executes(ctx -> setPlayerMode(ctx.getSource(), FilterMode.WHITELIST)))
                                )
                                .then(Commands.m_82127_("add")
                                        .then(Commands.m_82129_("player", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    // word() takes a single unquoted token. The name is
                                                    // stored exactly as typed, case preserved, and is
                                                    // not checked against online players.
                                                    String player = StringArgumentType.getString(ctx, "player");
                                                    return addPlayer(ctx.getSource(), player, YoinkConfig.playerFilterMode == FilterMode.WHITELIST);
                                                })
                                        )
                                )
                                .then(Commands.m_82127_("remove")
                                        .then(Commands.m_82129_("player", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    String player = StringArgumentType.getString(ctx, "player");
                                                    return removePlayer(ctx.getSource(), player, YoinkConfig.playerFilterMode == FilterMode.WHITELIST);
                                                })
                                        )
                                )
                        )
        );
    }

    /**
     * Sets the mode in both the static field and the spec before saving, so the running values and
     * the saved file agree. Neither list is cleared; the mode only changes which list add and
     * remove edit from now on.
     */
    private static int setDimMode(CommandSourceStack source, FilterMode mode) {
        YoinkConfig.dimensionFilterMode = mode;
        YoinkConfig.COMMON.dimensionFilterMode.set(mode);
        YoinkConfig.COMMON_SPEC.save();
        ModNetworking.broadcast(SyncConfigPacket.fromCurrentConfig());
        source.m_288197_(() -> Component.m_237113_("§a[Wonderland Yoink] Dimension filter mode set to: §e" + mode), true);
        return 1;
    }

    /**
     * This follows the same order as setDimMode, but for the player filter mode.
     */
    private static int setPlayerMode(CommandSourceStack source, FilterMode mode) {
        YoinkConfig.playerFilterMode = mode;
        YoinkConfig.COMMON.playerFilterMode.set(mode);
        YoinkConfig.COMMON_SPEC.save();
        ModNetworking.broadcast(SyncConfigPacket.fromCurrentConfig());
        source.m_288197_(() -> Component.m_237113_("§a[Wonderland Yoink] Player filter mode set to: §e" + mode), true);
        return 1;
    }

    /**
     * Works on a copy of the chosen list and swaps it into the static field only after the add.
     * The list object the field held before is never mutated.
     */
    private static int addDimension(CommandSourceStack source, String dim, boolean whitelist) {
        List<String> list = new ArrayList<>(whitelist ? YoinkConfig.dimensionWhitelist : YoinkConfig.dimensionBlacklist);
        // contains uses exact string equality, so adding minecraft:overworld twice leaves one
        // entry and takes the duplicate branch.
        if (!list.contains(dim)) {
            list.add(dim);
            if (whitelist) {
                YoinkConfig.dimensionWhitelist = list;
                YoinkConfig.COMMON.dimensionWhitelist.set(list);
            } else {
                YoinkConfig.dimensionBlacklist = list;
                YoinkConfig.COMMON.dimensionBlacklist.set(list);
            }
            // The save and broadcast happen only when the list actually changed.
            YoinkConfig.COMMON_SPEC.save();
            ModNetworking.broadcast(SyncConfigPacket.fromCurrentConfig());
            source.m_288197_(() -> Component.m_237113_("§a[Wonderland Yoink] Added to " + (whitelist ? "whitelist" : "blacklist") + ": §e" + dim), true);
        } else {
            // A duplicate is reported as a failure with nothing saved or broadcast, but the
            // command still returns 1.
            source.m_81352_(Component.m_237113_("§c[Wonderland Yoink] Dimension already exists in " + (whitelist ? "whitelist" : "blacklist") + ": " + dim));
        }
        return 1;
    }

    /**
     * This uses the same copy-then-swap pattern as addDimension.
     */
    private static int removeDimension(CommandSourceStack source, String dim, boolean whitelist) {
        List<String> list = new ArrayList<>(whitelist ? YoinkConfig.dimensionWhitelist : YoinkConfig.dimensionBlacklist);
        // List.remove(Object) drops the first equal entry and returns false when there is none,
        // which selects the not-found branch.
        if (list.remove(dim)) {
            if (whitelist) {
                YoinkConfig.dimensionWhitelist = list;
                YoinkConfig.COMMON.dimensionWhitelist.set(list);
            } else {
                YoinkConfig.dimensionBlacklist = list;
                YoinkConfig.COMMON.dimensionBlacklist.set(list);
            }
            YoinkConfig.COMMON_SPEC.save();
            ModNetworking.broadcast(SyncConfigPacket.fromCurrentConfig());
            source.m_288197_(() -> Component.m_237113_("§a[Wonderland Yoink] Removed from " + (whitelist ? "whitelist" : "blacklist") + ": §e" + dim), true);
        } else {
            // An id held only in the inactive list lands here too, because the list is chosen by
            // the current dimension mode.
            source.m_81352_(Component.m_237113_("§c[Wonderland Yoink] Dimension not found in " + (whitelist ? "whitelist" : "blacklist") + ": " + dim));
        }
        return 1;
    }

    /**
     * This uses the same copy, set, save, broadcast order as addDimension, on the player list for
     * the active mode.
     */
    private static int addPlayer(CommandSourceStack source, String player, boolean whitelist) {
        List<String> list = new ArrayList<>(whitelist ? YoinkConfig.playerWhitelist : YoinkConfig.playerBlacklist);
        // Matching is exact and case-sensitive, so abc and ABC become two separate entries.
        if (!list.contains(player)) {
            list.add(player);
            if (whitelist) {
                YoinkConfig.playerWhitelist = list;
                YoinkConfig.COMMON.playerWhitelist.set(list);
            } else {
                YoinkConfig.playerBlacklist = list;
                YoinkConfig.COMMON.playerBlacklist.set(list);
            }
            YoinkConfig.COMMON_SPEC.save();
            ModNetworking.broadcast(SyncConfigPacket.fromCurrentConfig());
            source.m_288197_(() -> Component.m_237113_("§a[Wonderland Yoink] Added to " + (whitelist ? "whitelist" : "blacklist") + ": §e" + player), true);
        } else {
            // Like the dimension case, a duplicate saves and broadcasts nothing, yet the command
            // still returns 1.
            source.m_81352_(Component.m_237113_("§c[Wonderland Yoink] Player already exists in " + (whitelist ? "whitelist" : "blacklist") + ": " + player));
        }
        return 1;
    }

    /**
     * Only an exact match is removed. A name present only in the inactive list reports not found,
     * since the list is chosen by the current player mode.
     */
    private static int removePlayer(CommandSourceStack source, String player, boolean whitelist) {
        List<String> list = new ArrayList<>(whitelist ? YoinkConfig.playerWhitelist : YoinkConfig.playerBlacklist);
        if (list.remove(player)) {
            if (whitelist) {
                YoinkConfig.playerWhitelist = list;
                YoinkConfig.COMMON.playerWhitelist.set(list);
            } else {
                YoinkConfig.playerBlacklist = list;
                YoinkConfig.COMMON.playerBlacklist.set(list);
            }
            // Saving before the broadcast means the file and the clients both receive the
            // shortened list.
            YoinkConfig.COMMON_SPEC.save();
            ModNetworking.broadcast(SyncConfigPacket.fromCurrentConfig());
            source.m_288197_(() -> Component.m_237113_("§a[Wonderland Yoink] Removed from " + (whitelist ? "whitelist" : "blacklist") + ": §e" + player), true);
        } else {
            source.m_81352_(Component.m_237113_("§c[Wonderland Yoink] Player not found in " + (whitelist ? "whitelist" : "blacklist") + ": " + player));
        }
        return 1;
    }
}
