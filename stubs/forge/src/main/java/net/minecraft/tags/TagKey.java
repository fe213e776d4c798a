// Stand-in for Minecraft's TagKey.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(Object registry, ResourceLocation id) {
    public static <T> TagKey<T> m_203882_(Object registry, ResourceLocation id) { return new TagKey<>(registry, id); }
}
