// Stand-in for NeoForge's ModContainer; here it also loads a mod and its config.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Path;

import net.neoforged.bus.api.*;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    public final IEventBus eventBus = BusBuilder.builder().build();
    public ModConfig config;

    private ModContainer(String modId) { this.modId = modId; }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { config = new ModConfig(type, spec, modId); }

    public static ModContainer load(Class<?> mod) throws ReflectiveOperationException {
        ModContainer container = new ModContainer(mod.getAnnotation(Mod.class).value());
        // Needs a public (ModContainer, IEventBus) constructor; NeoForge accepts other shapes.
        mod.getConstructor(ModContainer.class, IEventBus.class).newInstance(container, container.eventBus);
        return container;
    }

    public void loadConfig(Path file) {
        config.getSpec().setConfig(new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR));
        // Posts the base event; NeoForge posts Loading or Reloading subclass.
        eventBus.post(new ModConfigEvent(config));
    }
}
