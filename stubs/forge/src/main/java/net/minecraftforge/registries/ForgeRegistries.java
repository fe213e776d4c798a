// Stand-in for Forge's ForgeRegistries.
package net.minecraftforge.registries;

import java.util.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
    public static final Registry<Block> BLOCKS = new Registry<>();
    public static final Registry<Item> ITEMS = new Registry<>();

    public static class Registry<T> {
        private final Map<T, ResourceLocation> keys = new HashMap<>();

        public <V extends T> V register(String id, V value) {
            keys.put(value, ResourceLocation.m_135820_(id));
            return value;
        }

        public ResourceLocation getKey(T value) { return keys.get(value); }
        /**
         * Returns the registry itself, where Forge returns a ResourceKey naming the registry.
         */
        public Object getRegistryKey() { return this; }
    }
}
