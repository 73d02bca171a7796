/*
 * Checks when a player's portal move takes other players along: the game rule, the enabled flag,
 * dimension and player filters, the cooldown, the radius, dead players, players already there, and
 * dismounting. Each test starts with an empty dimension blacklist and no cooldown, so everyone
 * follows unless the test changes something. dimensions() lists Alice, Bob and Carol in that
 * order.
 */
package com.zero.wonderlandyoink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zero.wonderlandyoink.config.FilterMode;
import com.zero.wonderlandyoink.config.YoinkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class YoinkRulesTest extends ModTestBase {
    private static final String NETHER = "minecraft:the_nether";
    private static final String OVERWORLD = "minecraft:overworld";

    @BeforeEach
    void yoinkAnywhereWithoutCooldown() {
        YoinkConfig.dimensionBlacklist = new ArrayList<>();
        YoinkConfig.cooldownSeconds = 0;
    }

    private List<String> dimensions() {
        return List.of(dimension(alice), dimension(bob), dimension(carol));
    }

    @Test
    void portalYoinksOthersOnlyOnceTheNetherIsWhitelisted() {
        YoinkConfig.refreshCache();
        YoinkConfig.cooldownSeconds = 0;
        portal(alice, NETHER);
        assertEquals(List.of(NETHER, OVERWORLD, OVERWORLD), dimensions());

        command("yoink dimension mode whitelist");
        command("yoink dimension add minecraft:the_nether");
        portal(alice, OVERWORLD);
        alice.moveTo(3, 64, -7, 90, 10);
        bob.f_19789_ = 12;
        portal(alice, NETHER);
        assertEquals(List.of(NETHER, NETHER, NETHER), dimensions());
        assertEquals(List.of(3.0, 64.0, -7.0, 90.0, 10.0), List.of(bob.m_20185_(), bob.m_20186_(), bob.m_20189_(), (double) bob.m_146908_(), (double) bob.m_146909_()));
        assertEquals(0.0F, bob.f_19789_);
    }

    @Test
    void gameRuleStopsAndResumesYoinking() {
        command("gamerule doDimensionYoink false");
        portal(alice, NETHER);
        assertEquals(List.of(NETHER, OVERWORLD, OVERWORLD), dimensions());
        command("gamerule doDimensionYoink true");
        portal(alice, OVERWORLD);
        portal(alice, NETHER);
        assertEquals(List.of(NETHER, NETHER, NETHER), dimensions());
    }

    @Test
    void disabledModYoinksNobody() {
        YoinkConfig.enabled = false;
        portal(alice, NETHER);
        assertEquals(List.of(NETHER, OVERWORLD, OVERWORLD), dimensions());
    }

    @Test
    void dimensionListsCompareIdsWithoutCase() {
        YoinkConfig.dimensionBlacklist = List.of("MINECRAFT:The_Nether");
        portal(alice, NETHER);
        assertEquals(List.of(NETHER, OVERWORLD, OVERWORLD), dimensions());
        portal(alice, "minecraft:the_end");
        assertEquals("minecraft:the_end", dimension(bob));

        YoinkConfig.dimensionFilterMode = FilterMode.WHITELIST;
        YoinkConfig.dimensionWhitelist = List.of("Minecraft:Overworld");
        portal(alice, NETHER);
        assertEquals("minecraft:the_end", dimension(bob));
        portal(alice, OVERWORLD);
        assertEquals(OVERWORLD, dimension(bob));
    }

    @Test
    void playerFiltersApplyToTriggerAndVictimsByNameOrUuid() {
        YoinkConfig.playerBlacklist = List.of("alice");
        portal(alice, NETHER);
        assertEquals(List.of(NETHER, OVERWORLD, OVERWORLD), dimensions());

        YoinkConfig.playerBlacklist = List.of(carol.m_20149_().toUpperCase());
        portal(alice, OVERWORLD);
        portal(alice, NETHER);
        assertEquals(List.of(NETHER, NETHER, OVERWORLD), dimensions());

        YoinkConfig.playerFilterMode = FilterMode.WHITELIST;
        YoinkConfig.playerWhitelist = List.of("Bob", "Carol");
        portal(bob, "minecraft:the_end");
        assertEquals(List.of(NETHER, "minecraft:the_end", "minecraft:the_end"), dimensions());
    }

    @Test
    void secondYoinkInsideTheCooldownDoesNothing() {
        portal(alice, NETHER);
        YoinkConfig.cooldownSeconds = 5;
        portal(bob, OVERWORLD);
        assertEquals(List.of(NETHER, OVERWORLD, NETHER), dimensions());
    }

    @Test
    void radiusTakesOnlyNearbyPlayersFromTheDimensionLeft() {
        YoinkConfig.radiusLimit = 10;
        bob.moveTo(6, 0, 8, 0, 0);
        carol.moveTo(6, 0, -9, 0, 0);
        ServerPlayer dave = server.join("Dave");
        YoinkConfig.enabled = false;
        portal(dave, "minecraft:the_end");
        YoinkConfig.enabled = true;
        alice.m_8999_(level(NETHER), 100, 0, 100, 0, 0);
        assertEquals(List.of(NETHER, NETHER, OVERWORLD), dimensions());
        assertEquals("minecraft:the_end", dimension(dave));
    }

    @Test
    void deadPlayersAndThoseAlreadyThereStay() {
        bob.health = 0;
        YoinkConfig.enabled = false;
        portal(carol, NETHER);
        carol.moveTo(50, 70, 50, 0, 0);
        YoinkConfig.enabled = true;
        portal(alice, NETHER);
        assertEquals(OVERWORLD, dimension(bob));
        assertEquals(50.0, carol.m_20185_());
    }

    @Test
    void safeDismountTakesVictimsOffTheirMountsOnlyWhenOn() {
        bob.vehicle = new Entity(bob.m_9236_(), UUID.randomUUID());
        carol.vehicle = new Entity(carol.m_9236_(), UUID.randomUUID());
        YoinkConfig.safeDismount = false;
        YoinkConfig.playerBlacklist = List.of("Carol");
        portal(alice, NETHER);
        assertNotNull(bob.vehicle);
        YoinkConfig.safeDismount = true;
        YoinkConfig.playerBlacklist = List.of();
        portal(alice, "minecraft:the_end");
        assertNull(carol.vehicle);
    }
}
