// Stand-in for Forge's Dist (the host): the side the game was loaded as.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
