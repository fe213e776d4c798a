// Stand-in for Minecraft's Block, numbered as made.
package net.minecraft.world.level.block;

import java.util.*;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private static final List<Block> BLOCKS = new ArrayList<>();
    public Item item;

    public Block() { BLOCKS.add(this); }

    /**
     * Numbers blocks by creation, where Minecraft numbers states.
     */
    public static int getId(BlockState state) { return BLOCKS.indexOf(state.getBlock()); }
}
