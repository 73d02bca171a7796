// Stand-in for Minecraft's Player (the host): a named living entity.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's, this Player extends Entity directly and keeps health as a plain public
 * field.
 */
public class Player extends Entity {
    public float health = 20.0F;
    private final GameProfile profile;

    public Player(Level level, GameProfile profile) {
        super(level, profile.getId());
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    @Override
    public String m_6302_() {
        return profile.getName();
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }
}
