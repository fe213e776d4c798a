// Stand-in for a Forge registry.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<T> {
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public <V extends T> V register(String id, V value) {
        keys.put(value, ResourceLocation.m_135820_(id));
        return value;
    }

    public ResourceLocation getKey(T value) { return keys.get(value); }
    public Object getRegistryKey() { return this; }
}
