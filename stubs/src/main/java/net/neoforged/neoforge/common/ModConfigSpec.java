// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        // Starts on in-memory defaults, so get() works before a file loads, whereas NeoForge
        // throws if a value is read that early.
        acceptConfig(Config.inMemory());
    }

    public void acceptConfig(Config loaded) {
        for (ConfigValue<?> v : values) {
            v.config = loaded;
            if (v.get() == null) loaded.set(v.path, v.defaultValue);
        }
        if (loaded instanceof FileConfig file) file.save();
    }

    public List<ConfigValue<?>> getValues() { return values; }

    static boolean inRange(Object o, double min, double max) {
        return o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Comments are dropped, so saved files lack them, while NeoForge writes them above each
         * entry.
         */
        public Builder comment(String... lines) { return this; }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(), name, defaultValue, o -> o instanceof Boolean b ? b : null);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(), name, defaultValue, o -> !(o instanceof Double) && inRange(o, min, max) ? ((Number) o).intValue() : null);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(), name, defaultValue, o -> inRange(o, min, max) ? ((Number) o).doubleValue() : null);
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }

        private <T, V extends ConfigValue<T>> V add(V value, String name, T defaultValue, Function<Object, T> read) {
            value.path.addAll(path);
            value.path.add(name);
            value.defaultValue = defaultValue;
            value.read = read;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path = new ArrayList<>();
        T defaultValue;
        Function<Object, T> read;
        Config config;

        public List<String> getPath() { return path; }

        @Override
        public T get() { return read.apply(config.get(path)); }

        public void set(T value) { config.set(path, value); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {}
    public static class IntValue extends ConfigValue<Integer> {}
    public static class DoubleValue extends ConfigValue<Double> {}
}
