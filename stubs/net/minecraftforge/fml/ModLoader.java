// Stand-in for FML's mod loading (the host): finds a mod by META-INF/mods.toml on the classpath, registers
// its @Mod.EventBusSubscriber classes on their bus and side, constructs its @Mod class, loads each config it
// registered from <game folder>/config (written with the defaults when missing) and, on the client, collects
// its key mappings.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ModLoader {
    public static Dist dist;
    /**
     * One bus serves every mod here, where FML gives each mod its own mod event bus.
     */
    public static final EventBus MOD_BUS = new EventBus();
    /** The game options' key mappings. */
    public static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();

    /** Loads every mod on the classpath as the given side, with the given game folder; returns their mod ids. */
    public static List<String> load(Dist side, Path gameDir) {
        dist = side;
        // Clears the buses, key mappings and loading context so that load can run again from a
        // clean state, where FML loads mods once per game run.
        MinecraftForge.EVENT_BUS.clear();
        MOD_BUS.clear();
        KEY_MAPPINGS.clear();
        ModLoadingContext context = ModLoadingContext.get();
        context.clear();
        List<String> modIds = new ArrayList<>();
        try {
            for (URL modsToml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                Path root = Path.of(modsToml.toURI()).getParent().getParent();
                Config mods;
                try (InputStreamReader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
                    mods = new TomlParser().parse(reader);
                }
                List<Config> entries = mods.get("mods");
                for (Config entry : entries) {
                    String modId = entry.get("modId");
                    context.modId = modId;
                    loadMod(modId, root, side);
                    Component.loadLanguage(modId);
                    modIds.add(modId);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Every registered config, whatever its type, is read here at startup from the config
        // folder, where Forge reads server configs per world when a server starts.
        for (ModConfig config : context.configs) {
            config.getSpec().setConfig(gameDir.resolve("config").resolve(config.getFileName()));
            MOD_BUS.post(new ModConfigEvent.Loading(config));
        }
        if (side == Dist.CLIENT) MOD_BUS.post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));
        return modIds;
    }

    private static void loadMod(String modId, Path root, Dist side) throws IOException, ReflectiveOperationException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
            }
        }
        Class<?> modClass = null;
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(side)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(type);
            }
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = type;
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class for " + modId);
        modClass.getDeclaredConstructor().newInstance();
    }
}
