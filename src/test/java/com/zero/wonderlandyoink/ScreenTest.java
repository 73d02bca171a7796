/*
 * Drives YoinkScreen as a player would, through clicks on widget centres, typing into the focused
 * box, wheel scrolling and the text a render produces. It checks what reaches YoinkConfig, the
 * file, other players and chat. Widgets are found by label text, so the tests depend on the
 * screen's wording. The lookup tests poll so the client thread can run the work handed to it.
 */
package com.zero.wonderlandyoink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zero.wonderlandyoink.client.KeyBindings;
import com.zero.wonderlandyoink.client.gui.YoinkScreen;
import com.zero.wonderlandyoink.config.YoinkConfig;
import com.zero.wonderlandyoink.network.packet.SyncConfigPacket;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.junit.jupiter.api.Test;

class ScreenTest extends ModTestBase {

    private void open() {
        // Shows a new screen directly, skipping the key and tick path that has its own test.
        minecraft.m_91152_(new YoinkScreen());
    }

    /** Clicks the centre of the last widget whose label contains the text. */
    private void click(String label) {
        // Repeated labels resolve to the last widget: with two list entries, clicking ✖ removes
        // the second.
        AbstractWidget widget = minecraft.screen.getWidgets().stream()
                .filter(w -> w.getMessage().getString().replaceAll("§.", "").contains(label)).reduce((first, last) -> last).orElseThrow();
        minecraft.screen.m_6375_(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0);
    }

    private void type(String text) {
        // Inserts into every focused EditBox; with none focused it does nothing.
        minecraft.screen.getWidgets().stream().filter(w -> w instanceof EditBox && w.isFocused()).forEach(w -> ((EditBox) w).insertText(text));
    }

    private String shown() {
        GuiGraphics graphics = new GuiGraphics();
        minecraft.screen.m_88315_(graphics, -1, -1, 0);
        // Joins the strings with newlines, so an entry can be matched together with its line end,
        // as in '1. Bob\n'.
        return String.join("\n", graphics.drawn).replaceAll("§.", "");
    }

    @Test
    void settingsKeyOpensTheScreenOnTheClientTick() {
        KeyBindings.OPEN_GUI_KEY.press();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        assertNull(minecraft.screen);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        assertInstanceOf(YoinkScreen.class, minecraft.screen);
    }

    @Test
    void generalTabToggleThenSaveStoresSyncsAndTellsThePlayer() throws Exception {
        open();
        assertTrue(shown().contains("Cooldown: 5s | Radius: Global"));
        click("Mod Status: ENABLED");
        click("Save");
        assertNull(minecraft.screen);
        assertFalse(YoinkConfig.enabled);
        assertTrue(Files.readString(gameDir.resolve("config/wonderland_yoink-common.toml")).contains("enabled = false"));
        assertFalse(((SyncConfigPacket) carol.received.get(carol.received.size() - 1)).enabled);
        assertEquals("[Wonderland Yoink] Settings saved and synced to all players.", lastChat(alice));

        int packets = carol.received.size();
        minecraft = new Minecraft(server, bob);
        open();
        click("Mod Status: DISABLED");
        click("Save");
        assertTrue(Files.readString(gameDir.resolve("config/wonderland_yoink-common.toml")).contains("enabled = false"));
        assertEquals(packets, carol.received.size());
        assertEquals("", lastChat(bob));
    }

    @Test
    void closeKeepsNothing() {
        open();
        click("Mod Status");
        click("Settings");
        click("Safe Dismount");
        click("Close");
        assertNull(minecraft.screen);
        assertTrue(YoinkConfig.enabled);
        assertTrue(YoinkConfig.safeDismount);
    }

    @Test
    void dimensionsTabDropdownAddQuickAddAndRemove() {
        open();
        click("Dimensions");
        click("Mode: BLACKLIST");
        click("Dimension ID");
        type("nether");
        assertTrue(shown().endsWith("minecraft:the_nether"));
        minecraft.screen.m_6375_(200, 80, 0);
        click("Add");
        click("Add");
        click("+ End");
        click("+ End");
        assertTrue(shown().contains("1. minecraft:the_nether\n"));
        assertTrue(shown().contains("2 dimensions configured"));
        click("✖");
        click("Save");
        assertEquals(List.of("minecraft:the_nether"), YoinkConfig.dimensionWhitelist);
    }

    @Test
    void listsScrollWithArrowsAndWheelAndStopAtBothEnds() {
        // Seven entries are shown five at a time, so the first shown entry ranges from 1 to 3.
        // Wheel up at the top and ▲ both stay at 1-5, and three ▼ stop at 3-7. Wheel down (-1) at
        // the end stays there, and wheel up then moves to 2-6.
        YoinkConfig.dimensionBlacklist = List.of("d:1", "d:2", "d:3", "d:4", "d:5", "d:6", "d:7");
        open();
        click("Dimensions");
        minecraft.screen.m_6050_(100, 150, 1);
        assertTrue(shown().contains("Showing 1-5 of 7"));
        click("▲");
        click("▼");
        click("▼");
        click("▼");
        assertTrue(shown().contains("Showing 3-7 of 7"));
        minecraft.screen.m_6050_(100, 150, -1);
        assertTrue(shown().contains("Showing 3-7 of 7"));
        minecraft.screen.m_6050_(100, 150, 1);
        assertTrue(shown().contains("Showing 2-6 of 7"));
    }

    /** Lets the client thread run what the screen's background work handed it, until the screen shows the text. */
    private void waitUntilShown(String text) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds, running the client's queued tasks each time,
        // then asserts once more so that a timeout fails.
        for (long end = System.currentTimeMillis() + 10_000; !shown().contains(text) && System.currentTimeMillis() < end; Thread.sleep(10)) {
            minecraft.runTasks();
        }
        assertTrue(shown().contains(text));
    }

    @Test
    void playersTabResolvesAnOnlineUuidAddsChipsAndRemoves() throws Exception {
        open();
        click("Players");
        click("Player Name");
        type(bob.m_20149_());
        click("Add");
        click("Add");
        waitUntilShown("1. Bob\n");
        click("+ Carol");
        click("+ Carol");
        assertTrue(shown().contains("1. Bob\n"));
        click("✖");
        click("Save");
        assertEquals(List.of("Bob"), YoinkConfig.playerBlacklist);
    }

    @Test
    void addingAnUnknownUuidWaitsForTheWebLookupWithoutFreezingTheClient() throws Exception {
        ProxySelector direct = ProxySelector.getDefault();
        try (ServerSocket silentProxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            ProxySelector.setDefault(ProxySelector.of((InetSocketAddress) silentProxy.getLocalSocketAddress()));
            open();
            click("Players");
            click("Player Name");
            type("0123456789abcdef0123456789abcdef");
            long start = System.nanoTime();
            click("Add");
            assertTrue(System.nanoTime() - start < 1_000_000_000L);
            waitUntilShown("1. 0123456789abcdef0123456789abcdef\n");
        } finally {
            ProxySelector.setDefault(direct);
        }
    }

    @Test
    void settingsTabKeepsCooldownAndRadiusInRange() {
        YoinkConfig.cooldownSeconds = 1;
        open();
        click("Settings");
        click("-1s");
        click("-1s");
        click("-25");
        assertTrue(shown().contains("[Cooldown: 0s]"));
        assertTrue(shown().contains("[Radius: Global]"));
        click("+25");
        click("+25");
        click("-25");
        assertTrue(shown().contains("[Radius: 25m]"));
        YoinkConfig.cooldownSeconds = 300;
        open();
        click("Settings");
        click("+1s");
        click("Safe Dismount");
        click("Save");
        assertEquals(300, YoinkConfig.cooldownSeconds);
        assertFalse(YoinkConfig.safeDismount);
    }
}
