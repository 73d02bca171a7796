// Stand-in for Forge's EntityTravelToDimensionEvent (the host): posted on the Forge bus when an entity is about to
// leave its dimension for another, while it still stands where it was.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's, this event names no target dimension and cannot be cancelled.
 */
public class EntityTravelToDimensionEvent extends Event {
    private final Entity entity;

    public EntityTravelToDimensionEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
