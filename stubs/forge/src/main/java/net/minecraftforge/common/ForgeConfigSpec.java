// Stand-in for Forge's ForgeConfigSpec: a missing or invalid value reads as its default.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class ForgeConfigSpec {
    private UnmodifiableConfig config;

    public void setConfig(UnmodifiableConfig config) { this.config = config; }

    @SuppressWarnings("unchecked")
    private <T> T read(List<String> path, Object def, Predicate<Object> valid) {
        Object value = config == null ? null : config.get(path);
        return (T) (valid.test(value) ? value : def);
    }

    public interface ConfigValue<T> { T get(); }

    public interface BooleanValue extends ConfigValue<Boolean> {}

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private final List<String> prefix = new ArrayList<>();

        public Builder push(String name) {
            prefix.add(name);
            return this;
        }

        public Builder pop() {
            prefix.remove(prefix.size() - 1);
            return this;
        }

        public Builder comment(String comment) { return this; }
        public ForgeConfigSpec build() { return spec; }

        public BooleanValue define(String name, boolean def) {
            List<String> path = Stream.concat(prefix.stream(), Stream.of(name)).toList();
            return () -> spec.read(path, def, o -> o instanceof Boolean);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def, Predicate<Object> elementValidator) {
            List<String> path = Stream.concat(prefix.stream(), Stream.of(name)).toList();
            return () -> spec.read(path, def, o -> o instanceof List<?> list && list.stream().allMatch(elementValidator));
        }
    }
}
