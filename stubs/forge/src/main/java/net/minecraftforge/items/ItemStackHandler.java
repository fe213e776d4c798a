// Stand-in for Forge's ItemStackHandler.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {
    private final ItemStack[] stacks;

    public ItemStackHandler(ItemStack... stacks) { this.stacks = stacks; }

    public int getSlots() { return stacks.length; }
    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
    public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }

    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack stack = stacks[slot];
        // Caps each extraction at a fixed 64, where Forge caps at the stack's own maximum size.
        int left = Math.max(stack.m_41613_() - Math.min(amount, 64), 0);
        if (!simulate) stacks[slot] = new ItemStack(stack.m_41720_(), left);
        return new ItemStack(stack.m_41720_(), stack.m_41613_() - left);
    }
}
