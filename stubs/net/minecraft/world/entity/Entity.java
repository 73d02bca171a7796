// Stand-in for Minecraft's Entity (the host): something in a level, with position, rotation and a mount.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class Entity {
    public float f_19789_;
    public Entity vehicle;
    protected final UUID uuid;
    protected Level level;
    protected double x, y, z;
    protected float yRot, xRot;

    public Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public MinecraftServer m_20194_() {
        return level.getServer();
    }

    public Level m_9236_() {
        return level;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public String m_20149_() {
        return uuid.toString();
    }

    public String m_6302_() {
        return m_20149_();
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Only drops the reference, where Minecraft also removes the entity from its vehicle's
     * passengers.
     */
    public void m_8127_() {
        vehicle = null;
    }

    /** Moves the entity, in place: a mount keeps carrying it. */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }
}
