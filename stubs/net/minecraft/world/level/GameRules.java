// Stand-in for Minecraft's GameRules (the host): the registered rules and one server's values of them.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    public static final Map<String, Key<?>> RULES = new LinkedHashMap<>();
    private final Map<Key<?>, Object> values = new HashMap<>();

    public static <T> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, type);
        // A repeated name replaces the earlier entry here, where Minecraft throws on a duplicate
        // game rule registration.
        RULES.put(name, key);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T> T getRule(Key<T> key) {
        return (T) values.computeIfAbsent(key, k -> k.type.factory.get());
    }

    public boolean m_46207_(Key<BooleanValue> key) {
        return getRule(key).get();
    }

    public enum Category { PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC }

    public static final class Key<T> {
        private final String id;
        private final Type<T> type;

        Key(String id, Type<T> type) {
            this.id = id;
            this.type = type;
        }

        public String getId() {
            return id;
        }
    }

    public static class Type<T> {
        private final Supplier<T> factory;

        Type(Supplier<T> factory) {
            this.factory = factory;
        }
    }

    public static class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        public static Type<BooleanValue> m_46250_(boolean defaultValue) {
            return new Type<>(() -> new BooleanValue(defaultValue));
        }

        public boolean get() {
            return value;
        }

        /**
         * Sets the value without the server argument and change callback that Minecraft's setter
         * takes.
         */
        public void set(boolean value) {
            this.value = value;
        }
    }
}
