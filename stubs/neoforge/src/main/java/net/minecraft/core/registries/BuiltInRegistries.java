// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import java.util.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();

    public static class Registry<T> {
        private final Map<T, ResourceLocation> keys = new HashMap<>();

        public <V extends T> V register(String id, V value) {
            keys.put(value, ResourceLocation.tryParse(id));
            return value;
        }

        /**
         * Unknown values give null, unlike Minecraft's defaulted block and item registries.
         */
        public ResourceLocation getKey(T value) { return keys.get(value); }
    }
}
