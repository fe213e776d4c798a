// Stand-in for Forge's ModLoadingContext; here it also loads a mod and its config.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLoadingContext {
    private static final ModLoadingContext CONTEXT = new ModLoadingContext();
    private String modId;
    public ModConfig config;

    public static ModLoadingContext get() { return CONTEXT; }
    /**
     * Keeps only the last call; Forge adds each config to the active mod container.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { config = new ModConfig(type, spec, modId); }

    public void load(Class<?> mod) throws ReflectiveOperationException {
        modId = mod.getAnnotation(Mod.class).value();
        mod.getConstructor().newInstance();
    }

    public void loadConfig(Path file) {
        config.getSpec().setConfig(new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR));
        FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent(config));
    }
}
