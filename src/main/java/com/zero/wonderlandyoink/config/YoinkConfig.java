/*
 * Defines a Forge common config with General, DimensionFilter and PlayerFilter sections, and
 * mirrors its values into plain static fields that the filter checks read. When a config event
 * arrives for this spec, refreshCache copies every spec value into those fields, copying the lists
 * into new ArrayLists. updateAndSave goes the other way: it writes the given values into both the
 * static fields and the spec, then saves the spec to disk. isDimensionAllowed and isPlayerAllowed
 * read only the static fields, so they reflect the last refresh or update, or the field
 * initialisers before either has run.
 */
package com.zero.wonderlandyoink.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.apache.commons.lang3.tuple.Pair;

@Mod.EventBusSubscriber(modid = "wonderland_yoink", bus = Mod.EventBusSubscriber.Bus.MOD)
public class YoinkConfig {

    public static final Common COMMON;
    public static final ForgeConfigSpec COMMON_SPEC;

    static {
        // configure runs the Common constructor against a new builder and then builds the spec, so
        // the value handles held in COMMON are the ones bound to COMMON_SPEC.
        Pair<Common, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(Common::new);
        COMMON_SPEC = specPair.getRight();
        COMMON = specPair.getLeft();
    }

    /**
     * Holds one value handle per setting; get reads the current value and set changes it, while
     * writing to disk is left to COMMON_SPEC.save.
     */
    public static class Common {
        public final ForgeConfigSpec.BooleanValue enabled;
        
        // Dimension settings
        public final ForgeConfigSpec.EnumValue<FilterMode> dimensionFilterMode;
        /**
         * The wildcard element type matches what defineListAllowEmpty returns, which is why
         * refreshCache copies these lists into List<String> fields.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> dimensionBlacklist;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> dimensionWhitelist;
        
        // Player settings
        public final ForgeConfigSpec.EnumValue<FilterMode> playerFilterMode;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> playerBlacklist;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> playerWhitelist;
        
        // Advanced settings
        public final ForgeConfigSpec.BooleanValue safeDismount;
        public final ForgeConfigSpec.IntValue cooldownSeconds;
        public final ForgeConfigSpec.DoubleValue radiusLimit;

        /**
         * Each push opens a named section that the following pop closes, and values defined in
         * between are keyed under that section, so pushes and pops must stay balanced.
         */
        public Common(ForgeConfigSpec.Builder builder) {
            builder.push("General");
            this.enabled = builder
                    .comment("Enable or disable dimension yoinking entirely.")
                    .define("enabled", true);
            
            // Accepts 0 through 300 inclusive with a default of 5.
            this.cooldownSeconds = builder
                    .comment("Cooldown in seconds between yoink teleports to prevent teleport loops.")
                    .defineInRange("cooldownSeconds", 5, 0, 300);
            
            // Accepts 0 through 100000 blocks; 0 is the default and means no radius limit.
            this.radiusLimit = builder
                    .comment("Max radius in blocks around the trigger player to yoink players. Set to 0 for server-wide (unlimited).")
                    .defineInRange("radiusLimit", 0.0D, 0.0D, 100000.0D);
            
            this.safeDismount = builder
                    .comment("Automatically dismount players from vehicles/mounts before teleporting.")
                    .define("safeDismount", true);
            builder.pop();

            builder.push("DimensionFilter");
            this.dimensionFilterMode = builder
                    .comment("Filter mode for dimensions: BLACKLIST (ignore blacklisted dimensions) or WHITELIST (only yoink for whitelisted dimensions).")
                    .defineEnum("dimensionFilterMode", FilterMode.BLACKLIST);
            
            // The default lists the three vanilla dimensions, so with the default BLACKLIST mode,
            // once refreshCache has run, isDimensionAllowed("minecraft:the_end") returns false.
            this.dimensionBlacklist = builder
                    .comment("List of dimension ResourceLocations to ignore in BLACKLIST mode.")
                    .defineListAllowEmpty(
                            Arrays.asList("dimensionBlacklist"),
                            () -> Arrays.asList("minecraft:the_nether", "minecraft:the_end", "minecraft:overworld"),
                            s -> s instanceof String);
            
            // Defaults to empty, so switching to WHITELIST without adding entries makes
            // isDimensionAllowed return false for every dimension.
            this.dimensionWhitelist = builder
                    .comment("List of dimension ResourceLocations to allow in WHITELIST mode.")
                    .defineListAllowEmpty(
                            Arrays.asList("dimensionWhitelist"),
                            () -> new ArrayList<>(),
                            s -> s instanceof String);
            builder.pop();

            builder.push("PlayerFilter");
            this.playerFilterMode = builder
                    .comment("Filter mode for players: BLACKLIST (ignore blacklisted players) or WHITELIST (only yoink whitelisted players).")
                    .defineEnum("playerFilterMode", FilterMode.BLACKLIST);
            
            this.playerBlacklist = builder
                    .comment("List of player usernames or UUIDs to ignore in BLACKLIST mode.")
                    .defineListAllowEmpty(
                            Arrays.asList("playerBlacklist"),
                            () -> new ArrayList<>(),
                            s -> s instanceof String);
            
            this.playerWhitelist = builder
                    .comment("List of player usernames or UUIDs to allow in WHITELIST mode.")
                    .defineListAllowEmpty(
                            Arrays.asList("playerWhitelist"),
                            () -> new ArrayList<>(),
                            s -> s instanceof String);
            builder.pop();
        }
    }

    // Cached fields for runtime checking
    public static boolean enabled = true;
    /**
     * These start at the same defaults as the spec, except dimensionBlacklist, which is empty
     * until refreshCache copies in the spec's three default entries; before then every dimension
     * passes in BLACKLIST mode.
     */
    public static FilterMode dimensionFilterMode = FilterMode.BLACKLIST;
    public static List<String> dimensionBlacklist = new ArrayList<>();
    public static List<String> dimensionWhitelist = new ArrayList<>();
    
    public static FilterMode playerFilterMode = FilterMode.BLACKLIST;
    public static List<String> playerBlacklist = new ArrayList<>();
    public static List<String> playerWhitelist = new ArrayList<>();
    
    public static boolean safeDismount = true;
    public static int cooldownSeconds = 5;
    public static double radiusLimit = 0.0D;

    @SubscribeEvent
    public static void onLoad(final ModConfigEvent event) {
        // Only an event whose spec is COMMON_SPEC refreshes the cache; events for any other spec
        // are ignored.
        if (event.getConfig().getSpec() == COMMON_SPEC) {
            refreshCache();
        }
    }

    /**
     * Each list is copied into a new ArrayList, so later changes to the cached lists do not alter
     * the lists returned by the spec handles.
     */
    public static void refreshCache() {
        enabled = COMMON.enabled.get();
        dimensionFilterMode = COMMON.dimensionFilterMode.get();
        dimensionBlacklist = new ArrayList<>(COMMON.dimensionBlacklist.get());
        dimensionWhitelist = new ArrayList<>(COMMON.dimensionWhitelist.get());
        playerFilterMode = COMMON.playerFilterMode.get();
        playerBlacklist = new ArrayList<>(COMMON.playerBlacklist.get());
        playerWhitelist = new ArrayList<>(COMMON.playerWhitelist.get());
        safeDismount = COMMON.safeDismount.get();
        cooldownSeconds = COMMON.cooldownSeconds.get();
        radiusLimit = COMMON.radiusLimit.get();
    }

    /**
     * Fields are assigned one by one in order, so a null list argument throws NullPointerException
     * from the ArrayList constructor partway through. For example, if newDimBlacklist is null,
     * enabled and dimensionFilterMode have already been changed and nothing is saved.
     */
    public static void updateAndSave(boolean newEnabled, FilterMode newDimMode, List<String> newDimBlacklist, List<String> newDimWhitelist,
                                     FilterMode newPlayerMode, List<String> newPlayerBlacklist, List<String> newPlayerWhitelist,
                                     boolean newSafeDismount, int newCooldown, double newRadius) {
        // Update cache
        enabled = newEnabled;
        dimensionFilterMode = newDimMode;
        dimensionBlacklist = new ArrayList<>(newDimBlacklist);
        dimensionWhitelist = new ArrayList<>(newDimWhitelist);
        playerFilterMode = newPlayerMode;
        playerBlacklist = new ArrayList<>(newPlayerBlacklist);
        playerWhitelist = new ArrayList<>(newPlayerWhitelist);
        safeDismount = newSafeDismount;
        cooldownSeconds = newCooldown;
        radiusLimit = newRadius;

        // Update Forge Config values
        COMMON.enabled.set(newEnabled);
        COMMON.dimensionFilterMode.set(newDimMode);
        // A second copy is made for the spec, so the cache and the config never share a list
        // object with each other or with the caller.
        COMMON.dimensionBlacklist.set(new ArrayList<>(newDimBlacklist));
        COMMON.dimensionWhitelist.set(new ArrayList<>(newDimWhitelist));
        COMMON.playerFilterMode.set(newPlayerMode);
        COMMON.playerBlacklist.set(new ArrayList<>(newPlayerBlacklist));
        COMMON.playerWhitelist.set(new ArrayList<>(newPlayerWhitelist));
        COMMON.safeDismount.set(newSafeDismount);
        COMMON.cooldownSeconds.set(newCooldown);
        // The save that follows writes every value set above to disk.
        COMMON.radiusLimit.set(newRadius);

        // Write to disk
        COMMON_SPEC.save();
    }

    /**
     * Matching ignores case: in BLACKLIST mode the first matching entry denies and no match
     * allows, and in WHITELIST mode the first match allows and no match denies. A null id matches
     * nothing, so it is allowed under BLACKLIST and denied under WHITELIST.
     */
    public static boolean isDimensionAllowed(String dimensionId) {
        if (dimensionFilterMode == FilterMode.BLACKLIST) {
            for (String dim : dimensionBlacklist) {
                if (dim.equalsIgnoreCase(dimensionId)) return false;
            }
            return true;
        } else {
            for (String dim : dimensionWhitelist) {
                if (dim.equalsIgnoreCase(dimensionId)) return true;
            }
            return false;
        }
    }

    /**
     * Each entry is compared against both the username and the UUID, ignoring case. A null uuid
     * skips the UUID comparison, so only the name can match. For example, a whitelist of ["Steve"]
     * allows username "steve" whatever its UUID.
     */
    public static boolean isPlayerAllowed(String username, String uuid) {
        if (playerFilterMode == FilterMode.BLACKLIST) {
            for (String p : playerBlacklist) {
                if (p.equalsIgnoreCase(username) || (uuid != null && p.equalsIgnoreCase(uuid))) return false;
            }
            return true;
        } else {
            for (String p : playerWhitelist) {
                if (p.equalsIgnoreCase(username) || (uuid != null && p.equalsIgnoreCase(uuid))) return true;
            }
            return false;
        }
    }
}
