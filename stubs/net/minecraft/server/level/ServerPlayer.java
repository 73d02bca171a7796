// Stand-in for Minecraft's ServerPlayer (the host): a player on the server, with its permission level (0, or 1 to 4
// for an operator), the chat it receives and the packets its client receives. A teleport into another level posts
// EntityTravelToDimensionEvent before it and PlayerChangedDimensionEvent after it, as Forge does.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final List<String> chat = new ArrayList<>();
    public final List<Object> received = new ArrayList<>();
    public int permissionLevel;

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) level;
    }

    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    public void m_213846_(Component message) {
        chat.add(message.getString());
    }

    /**
     * relative is ignored, so every coordinate counts as absolute; Minecraft treats the listed
     * ones as offsets.
     */
    public boolean m_264318_(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        m_8999_(level, x, y, z, yRot, xRot);
        return true;
    }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ResourceKey<Level> from = this.level.m_46472_();
        boolean changesDimension = !from.equals(level.m_46472_());
        if (changesDimension) {
            // The teleport goes ahead whatever the event's outcome; in Forge, cancelling this
            // event stops the change of level.
            MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this));
        }
        this.level = level;
        moveTo(x, y, z, yRot, xRot);
        if (changesDimension) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, level.m_46472_()));
        }
    }
}
