// The example host: plays Minecraft's and Forge's part on the stand-ins in stubs/. It loads the mod as FML
// does (as the client, game folder run/), starts the singleplayer server, logs in the players named on the
// command line (the first is the local player) and reads what a player or admin would do, one line at a time.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import org.lwjgl.glfw.GLFW;

/**
 * Drives the mod from standard input: static maps hold the joined players and how much of each
 * one's chat has been printed, main owns the loop, and run turns one input line into one action.
 */
public class ExampleHost {
    /**
     * Keyed by the name given on the command line. The LinkedHashMap keeps join order, which
     * decides the local player and the order of the players and chat output. A repeated name calls
     * join again, and the entry keeps its first position but holds the later player.
     */
    private static final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    /**
     * How many of each player's chat lines printChat has already printed, so each line is printed
     * once; a player with no entry starts at 0.
     */
    private static final Map<ServerPlayer, Integer> chatSeen = new HashMap<>();

    /**
     * Each input line is handled in a fixed order: run it, wait, let the client thread run its
     * queued tasks, post a START and then an END client tick, report a screen change, then print
     * new chat. The ticks come after run, so a key pressed by the line is acted on in the same
     * round.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        List<String> mods = ModLoader.load(Dist.CLIENT, Path.of("run"));
        MinecraftServer server = new MinecraftServer();
        // With no arguments the players are Alice, Bob and Carol, joined in that order.
        for (String name : args.length > 0 ? List.of(args) : List.of("Alice", "Bob", "Carol")) {
            players.put(name, server.join(name));
        }
        // The first joined player is the local one (Alice by default); slash commands run as this
        // player.
        ServerPlayer local = players.values().iterator().next();
        Minecraft minecraft = new Minecraft(server, local);
        System.out.println("Loaded " + mods + " as the client of " + local.m_6302_() + "; config in run/config; players " + players.keySet());
        System.out.println("Type /<command>, portal <player> <dimension>, ride|die <player>, move <player> <x> <y> <z>, players,");
        System.out.println("key, mods, click <text> | click <x> <y>, type <text>, scroll <up|down> <x> <y>, show, or quit.");
        printChat();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Stops at end of input or at a line that is exactly quit. The check comes before
        // trimming, so ' quit' reaches run and is reported as unknown.
        for (String line; (line = in.readLine()) != null && !line.equals("quit"); ) {
            // Taken before run so that a screen opened or closed by the line or by the following
            // ticks is reported. The comparison is by reference, so replacing one screen with
            // another also counts.
            Screen shown = minecraft.screen;
            try {
                run(line.trim(), server, minecraft, local);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            Thread.sleep(50); // a few frames pass: the client thread runs what other threads handed it, then ticks
            minecraft.runTasks();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            if (minecraft.screen != shown) {
                System.out.println(minecraft.screen == null ? "(screen closed)" : "(screen open: " + plain(minecraft.screen.getTitle().getString()) + ")");
            }
            printChat();
        }
    }

    /**
     * Checks run in order: slash commands, player actions and mods work with no screen open, while
     * every case after the screen == null check needs one. Words come from splitting on single
     * spaces, so a doubled space makes an empty word and the length checks fail.
     */
    private static void run(String line, MinecraftServer server, Minecraft minecraft, ServerPlayer local) {
        String[] words = line.split(" ");
        Screen screen = minecraft.screen;
        if (line.startsWith("/")) {
            server.runCommand(local, line.substring(1));
        } else if (words[0].equals("portal") && words.length == 3) {
            ServerPlayer player = player(words[1]);
            // An id the server has no level for yields null and an error.
            ServerLevel level = server.getLevel(ResourceKey.create(new ResourceLocation(words[2])));
            if (level == null) throw new IllegalArgumentException("no dimension " + words[2]);
            // Passes the player's own m_20185_, m_20186_, m_20189_, m_146908_ and m_146909_ values
            // alongside the new level.
            player.m_8999_(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        } else if (words[0].equals("ride") && words.length == 2) {
            // A fresh Entity with a random UUID becomes the vehicle, which the players line
            // reports as riding.
            player(words[1]).vehicle = new Entity(player(words[1]).m_9236_(), UUID.randomUUID());
        } else if (words[0].equals("die") && words.length == 2) {
            // Health 0 is how the yoink rules tests make a player count as dead.
            player(words[1]).health = 0.0F;
        } else if (words[0].equals("move") && words.length == 5) {
            ServerPlayer player = player(words[1]);
            // Only the three coordinates change; m_146908_ and m_146909_ are passed back
            // unchanged.
            player.moveTo(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), player.m_146908_(), player.m_146909_());
        } else if (line.equals("players")) {
            // One line per player in join order, with coordinates to one decimal place.
            players.forEach((name, p) -> System.out.printf("%s in %s at %.1f %.1f %.1f%s%s%n", name, p.m_9236_().m_46472_().m_135782_(),
                    p.m_20185_(), p.m_20186_(), p.m_20189_(), p.vehicle != null ? ", riding" : "", p.m_21224_() ? ", dead" : ""));
        } else if (line.equals("key")) {
            // Presses every registered key mapping bound to Y. The press takes effect on the
            // client ticks main posts after this line.
            ModLoader.KEY_MAPPINGS.stream().filter(k -> k.getKey() == GLFW.GLFW_KEY_Y).forEach(KeyMapping::press);
        } else if (line.equals("mods")) {
            // Does what the Config button does: asks the loading context for the screen factory
            // and shows the screen it builds, passing the current screen, which is null if none is
            // open.
            ConfigScreenHandler.ConfigScreenFactory factory = ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
            if (factory == null) throw new IllegalStateException("the mod has no Config button");
            minecraft.m_91152_(factory.screenFunction().apply(minecraft, screen));
        } else if (screen == null) {
            System.out.println("? no screen is open, or unknown line: " + line);
        } else if (words[0].equals("click") && line.matches("click \\d+ \\d+")) {
            screen.m_6375_(Integer.parseInt(words[1]), Integer.parseInt(words[2]), 0);
        } else if (words[0].equals("click") && words.length > 1) {
            // Drops 'click ' and keeps any inner spaces of the label.
            String text = line.substring(6);
            // Labels are compared with formatting codes removed, and the first widget in list
            // order wins.
            AbstractWidget widget = screen.getWidgets().stream().filter(w -> plain(w.getMessage().getString()).contains(text)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no widget labelled " + text));
            // Clicks the widget's centre with button 0; for example, x 10 and width 75 give 47.5.
            screen.m_6375_(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0);
        } else if (words[0].equals("type") && words.length > 1) {
            // Only a focused EditBox qualifies, so a box must be clicked first; the filter
            // guarantees the cast.
            EditBox box = (EditBox) screen.getWidgets().stream().filter(w -> w instanceof EditBox && w.isFocused()).findFirst()
                    .orElseThrow(() -> new IllegalStateException("no text box has the focus: click one first"));
            // Drops 'type ' and inserts the rest, spaces included.
            box.insertText(line.substring(5));
        } else if (words[0].equals("scroll") && words.length == 4) {
            // 'up' scrolls by 1 and any other word by -1, at the given point.
            screen.m_6050_(Integer.parseInt(words[2]), Integer.parseInt(words[3]), words[1].equals("up") ? 1 : -1);
        } else if (line.equals("show")) {
            // Renders the screen with the mouse at -1, -1, then prints each collected string with
            // formatting codes removed.
            GuiGraphics graphics = new GuiGraphics();
            screen.m_88315_(graphics, -1, -1, 0);
            graphics.drawn.forEach(text -> System.out.println(plain(text)));
        } else {
            System.out.println("? unknown line: " + line);
        }
    }

    /**
     * Exact, case-sensitive lookup among the joined players. An unknown name throws, and main
     * prints the exception.
     */
    private static ServerPlayer player(String name) {
        ServerPlayer player = players.get(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    /**
     * Prints only the lines added since the last call: with 1 line seen and 3 in the list, it
     * prints the lines at index 1 and 2 and records 3.
     */
    private static void printChat() {
        for (ServerPlayer player : players.values()) {
            List<String> chat = player.chat;
            for (int i = chatSeen.getOrDefault(player, 0); i < chat.size(); i++) {
                System.out.println("[chat to " + player.m_6302_() + "] " + plain(chat.get(i)));
            }
            chatSeen.put(player, chat.size());
        }
    }

    /**
     * Removes each § together with the character after it, so '§aOn§r' becomes 'On'. A § at the
     * very end stays, because the pattern needs a following character.
     */
    private static String plain(String text) {
        return text.replaceAll("§.", "");
    }
}
