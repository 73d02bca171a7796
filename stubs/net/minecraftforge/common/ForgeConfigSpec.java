// Stand-in for Forge's ForgeConfigSpec (the host): keeps each defined value under its pushed path with its
// default, comment and range; bound to a TOML file it reads it with night-config, takes the default for a
// missing, mistyped or out-of-range value, and save() writes the file, comments included. As Forge follows its
// config files on disk, the file is read again, with the same correction, when it changed since it was last read or
// written (its modification time or size, checked before a value is read).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;
    private List<Object> stamp;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    /** Binds the spec to its file: reads it, corrects what is missing or invalid, and writes it back if it had to. */
    public void setConfig(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        boolean corrected = !Files.exists(file);
        config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        load(corrected);
    }

    /** Reads the bound file, corrects what is missing or invalid, and writes it back if it had to. */
    private void load(boolean corrected) {
        config.load();
        for (ConfigValue<?> value : values) {
            if (!value.validator.test(config.get(value.path))) {
                config.set(value.path, store(value.defaultSupplier.get()));
                corrected = true;
            }
            if (value.comment != null) config.setComment(value.path, value.comment);
        }
        if (corrected) save();
        else stamp = fileStamp();
    }

    /** Reads the file again if it changed on disk since it was last read or written. */
    private void reloadIfChanged() {
        if (!fileStamp().equals(stamp)) load(false);
    }

    private List<Object> fileStamp() {
        try {
            BasicFileAttributes file = Files.readAttributes(config.getNioPath(), BasicFileAttributes.class);
            return List.of(file.lastModifiedTime(), file.size());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        config.save();
        stamp = fileStamp();
    }

    private static Object store(Object value) {
        return value instanceof Enum<?> e ? e.name() : value;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T built = consumer.apply(this);
            return Pair.of(built, new ForgeConfigSpec(values));
        }

        /**
         * A dotted name stays one path element here, and a pending comment is left for the next
         * value, where Forge splits the name on dots and gives the comment to the section.
         */
        public Builder push(String path) {
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /**
         * The name becomes one key even if it has dots, where Forge splits it into nested
         * sections.
         */
        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(List.of(path)), () -> defaultValue, raw -> raw instanceof Boolean));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(List.of(path)), () -> defaultValue,
                    raw -> (raw instanceof Integer || raw instanceof Long) && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(List.of(path)), () -> defaultValue,
                    raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            Class<V> type = defaultValue.getDeclaringClass();
            return add(new EnumValue<>(path(List.of(path)), () -> defaultValue, type,
                    raw -> raw != null && Arrays.stream(type.getEnumConstants()).anyMatch(c -> c.name().equals(raw.toString()))));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path, Supplier<List<? extends T>> defaultSupplier,
                                                                       Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path(path), defaultSupplier,
                    raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        private List<String> path(List<String> last) {
            List<String> path = new ArrayList<>(currentPath);
            path.addAll(last);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final Supplier<T> defaultSupplier;
        final Predicate<Object> validator;
        String comment;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
        }

        public T get() {
            if (spec.config == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            spec.reloadIfChanged();
            return convert(spec.config.get(path));
        }

        public void set(T value) {
            if (spec.config == null) throw new IllegalStateException("Cannot set config value before config is loaded: " + path);
            spec.config.set(path, store(value));
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Supplier<Boolean> defaultSupplier, Predicate<Object> validator) {
            super(path, defaultSupplier, validator);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Supplier<Integer> defaultSupplier, Predicate<Object> validator) {
            super(path, defaultSupplier, validator);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Supplier<Double> defaultSupplier, Predicate<Object> validator) {
            super(path, defaultSupplier, validator);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> type;

        EnumValue(List<String> path, Supplier<T> defaultSupplier, Class<T> type, Predicate<Object> validator) {
            super(path, defaultSupplier, validator);
            this.type = type;
        }

        @Override
        T convert(Object raw) {
            return Enum.valueOf(type, raw.toString());
        }
    }
}
