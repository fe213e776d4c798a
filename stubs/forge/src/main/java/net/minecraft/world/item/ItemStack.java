// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A record, so a stack is immutable and equal by item and count, where Minecraft's ItemStack is
 * mutable and compared by identity.
 */
public record ItemStack(Item m_41720_, int m_41613_) {
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);

    public ItemStack(Block block) { this(block.m_5456_(), 1); }

    public boolean m_41619_() { return m_41720_ == Items.f_41852_ || m_41613_ <= 0; }
    public boolean m_204117_(TagKey<Item> tag) { return m_41720_.tags.contains(tag); }
    public ItemStack m_41777_() { return new ItemStack(m_41720_, m_41613_); }

    @Override
    public String toString() { return m_41613_ + " " + ForgeRegistries.ITEMS.getKey(m_41720_); }
}
