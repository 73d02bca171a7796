// Stand-in for Forge's Event (the host): the base of every posted event.
package net.minecraftforge.eventbus.api;

public class Event {
}
