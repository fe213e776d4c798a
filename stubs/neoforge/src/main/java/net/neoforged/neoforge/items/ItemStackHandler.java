// Stand-in for NeoForge's ItemStackHandler.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * Read-only, unlike NeoForge's modifiable handler.
 */
public record ItemStackHandler(ItemStack... stacks) implements IItemHandler {
    public int getSlots() { return stacks.length; }
    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
}
