// Stand-in for Forge's DistExecutor (the host): runs code only on the side the game was loaded as.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (ModLoader.dist == dist) toRun.get().run();
    }
}
