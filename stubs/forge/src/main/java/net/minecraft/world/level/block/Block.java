// Stand-in for Minecraft's Block: one state, numbered as made.
package net.minecraft.world.level.block;

import java.util.*;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private static final List<BlockState> STATES = new ArrayList<>();
    public final Set<TagKey<Block>> tags = new HashSet<>();
    public Item item = Items.f_41852_;
    private final BlockState state = new BlockState(this);

    public Block() { STATES.add(state); }

    public Item m_5456_() { return item; }
    public BlockState m_49966_() { return state; }
    /**
     * Ids follow construction order here, not Minecraft's block-state registry.
     */
    public static int m_49956_(BlockState state) { return STATES.indexOf(state); }
}
