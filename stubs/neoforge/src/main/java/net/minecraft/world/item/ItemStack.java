// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

/**
 * Immutable with value equality; Minecraft's ItemStack is mutable, identity-compared.
 */
public record ItemStack(Item getItem, int count) {
    public static final ItemStack EMPTY = new ItemStack(new Item(), 0);

    public ItemStack(Block block) { this(block.item, 1); }

    public boolean isEmpty() { return count <= 0; }
    public ItemStack copy() { return new ItemStack(getItem, count); }

    @Override
    public String toString() { return count + " " + BuiltInRegistries.ITEM.getKey(getItem); }
}
