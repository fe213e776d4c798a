// Stand-in for NeoForge's ModConfigSpec.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.List;
import java.util.function.Predicate;

public class ModConfigSpec {
    private UnmodifiableConfig config;

    public void setConfig(UnmodifiableConfig config) { this.config = config; }

    public interface ConfigValue<T> { T get(); }

    public interface BooleanValue extends ConfigValue<Boolean> {}

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private String prefix = "";

        public Builder push(String name) {
            prefix += name + ".";
            return this;
        }

        public Builder pop() {
            prefix = prefix.replaceAll("[^.]+\\.$", "");
            return this;
        }

        public ModConfigSpec build() { return spec; }

        public BooleanValue define(String name, boolean def) { return this.<Boolean>value(name, def, o -> o instanceof Boolean)::get; }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def, Predicate<Object> elementValidator) {
            return value(name, def, o -> o instanceof List<?> list && list.stream().allMatch(elementValidator));
        }

        @SuppressWarnings("unchecked")
        private <T> ConfigValue<T> value(String name, Object def, Predicate<Object> valid) {
            String path = prefix + name;
            return () -> {
                // Before loading this gives the default; NeoForge throws instead.
                Object value = spec.config == null ? null : spec.config.get(path);
                // Invalid values read as the default; NeoForge rewrites them on load.
                return (T) (valid.test(value) ? value : def);
            };
        }
    }
}
