// Stand-in for NeoForge's ModConfigEvent.
package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.config.ModConfig;

/**
 * Concrete, unlike NeoForge's abstract class.
 */
public class ModConfigEvent extends Event {
    private final ModConfig config;

    public ModConfigEvent(ModConfig config) { this.config = config; }

    public ModConfig getConfig() { return config; }
}
