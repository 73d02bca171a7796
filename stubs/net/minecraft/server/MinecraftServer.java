// Stand-in for Minecraft's server (the host): its levels keyed by dimension, game rules, players, profile
// cache and command dispatcher. Starting it creates the three vanilla dimensions and posts
// RegisterCommandsEvent, where it also registers Minecraft's own /gamerule for boolean rules.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    /** The server that is running. */
    public static MinecraftServer current;
    public final GameRules gameRules = new GameRules();
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache = new GameProfileCache();

    public MinecraftServer() {
        for (String id : new String[] { "minecraft:overworld", "minecraft:the_nether", "minecraft:the_end" }) {
            ResourceKey<Level> key = ResourceKey.create(new ResourceLocation(id));
            levels.put(key, new ServerLevel(this, key));
        }
        current = this;
        LiteralArgumentBuilder<CommandSourceStack> gamerule = Commands.m_82127_("gamerule");
        // Only boolean rules get a /gamerule node, and /gamerule <rule> alone does not parse,
        // whereas Minecraft replies with the rule's value.
        for (GameRules.Key<?> key : GameRules.RULES.values()) {
            if (!(gameRules.getRule(key) instanceof GameRules.BooleanValue)) continue;
            @SuppressWarnings("unchecked") GameRules.Key<GameRules.BooleanValue> rule = (GameRules.Key<GameRules.BooleanValue>) key;
            for (boolean value : new boolean[] { true, false }) {
                gamerule.then(Commands.m_82127_(rule.getId()).then(Commands.m_82127_(String.valueOf(value)).executes(ctx -> {
                    gameRules.getRule(rule).set(value);
                    ctx.getSource().m_288197_(() -> Component.m_237113_("Gamerule " + rule.getId() + " is now set to: " + value), true);
                    return 1;
                })));
            }
        }
        dispatcher.register(gamerule);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Set<ResourceKey<Level>> m_129784_() {
        return levels.keySet();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public GameProfileCache m_129927_() {
        return profileCache;
    }

    /** A player joins in the overworld, with an offline-mode UUID; the first owns the world, with cheats on: operator level 4. */
    public ServerPlayer join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(levels.values().iterator().next(), profile);
        if (playerList.m_11314_().isEmpty()) player.permissionLevel = 4;
        playerList.m_11314_().add(player);
        profileCache.add(profile);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** Runs a command line typed by a player (null: the console); a parse or command error goes back to it. */
    public void runCommand(ServerPlayer player, String command) {
        CommandSourceStack source = new CommandSourceStack(this, player);
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }
}
