// Stand-in for Minecraft's DimensionArgument (the host): a dimension id in a command.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

public class DimensionArgument {
    /**
     * Offers no suggestions here, unlike Minecraft's DimensionArgument, which suggests the
     * server's dimension ids.
     */
    public static ArgumentType<ResourceLocation> m_88805_() {
        return ResourceLocation::read;
    }

    public static ServerLevel m_88808_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        ResourceLocation id = context.getArgument(name, ResourceLocation.class);
        ServerLevel level = context.getSource().getServer().getLevel(ResourceKey.create(id));
        if (level == null) throw new CommandSyntaxException("Unknown dimension '" + id + "'");
        return level;
    }
}
