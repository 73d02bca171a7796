// Stand-in for Minecraft's Component (the host): chat text, literal or translated from the loaded mods'
// assets/<modid>/lang/en_us.json, %s taking the arguments; a missing key shows the key.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String key;
    private final Object[] args;
    private final boolean translated;

    private Component(String key, Object[] args, boolean translated) {
        this.key = key;
        this.args = args;
        this.translated = translated;
    }

    /** Adds a mod's en_us translations. */
    public static void loadLanguage(String modId) {
        try (InputStream in = Component.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
            if (in == null) return;
            Map<String, String> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
            LANGUAGE.putAll(entries);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Component m_237113_(String text) {
        return new Component(text, new Object[0], false);
    }

    public static Component m_237115_(String key) {
        return new Component(key, new Object[0], true);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, args, true);
    }

    public String getString() {
        if (!translated) return key;
        String pattern = LANGUAGE.get(key);
        // String.format throws on a pattern it cannot apply, such as %d given text, unlike
        // Minecraft, which falls back to showing the key.
        return pattern == null ? key : String.format(pattern, args);
    }
}
