// Stand-in for NeoForge's ModConfig.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type getType, ModConfigSpec getSpec, String getModId) {
    /**
     * Lacks NeoForge's other types.
     */
    public enum Type { COMMON }
}
