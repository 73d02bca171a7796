/*
 * Constructs the mod when Forge loads it, registering the common config spec, the network messages
 * and the game rules, then running client setup only on the client side.
 */
package com.zero.wonderlandyoink;

import com.zero.wonderlandyoink.client.ClientSetup;
import com.zero.wonderlandyoink.config.YoinkConfig;
import com.zero.wonderlandyoink.network.ModNetworking;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("wonderland_yoink")
public class WonderlandYoink {

    public WonderlandYoink() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, YoinkConfig.COMMON_SPEC);
        ModNetworking.register();
        ModGameRules.register();
        // The nested supplier keeps ClientSetup from being loaded at all on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientSetup::init);
    }
}
