// Stand-in for Forge's ModLoadingContext; it also does the loader's part of loading a mod and its config.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLoadingContext {
    private static final ModLoadingContext CONTEXT = new ModLoadingContext();
    public final List<ModConfig> configs = new ArrayList<>();
    private String modId;

    public static ModLoadingContext get() { return CONTEXT; }
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { configs.add(new ModConfig(type, spec, modId)); }

    public void load(Class<?> mod) throws ReflectiveOperationException {
        modId = mod.getAnnotation(Mod.class).value();
        mod.getConstructor().newInstance();
    }

    /** Reads the TOML file into each registered spec and posts its ModConfigEvent on the mod bus. */
    public void loadConfig(Path file) {
        for (ModConfig config : configs) {
            config.getSpec().setConfig(new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR));
            FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent(config));
        }
    }
}
