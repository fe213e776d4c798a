// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public boolean client;
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final Set<BlockPos> powered = new HashSet<>();
    public final List<ItemEntity> entities = new ArrayList<>();
    public final List<List<Object>> events = new ArrayList<>();

    public BlockState m_8055_(BlockPos pos) { return blocks.get(pos); }
    public boolean m_46753_(BlockPos pos) { return powered.contains(pos); }
    public boolean m_5776_() { return client; }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public void m_46796_(int type, BlockPos pos, int data) { events.add(List.of(type, pos, data)); }
    public boolean m_7967_(ItemEntity entity) { return entities.add(entity); }

    /**
     * Removes both map entries, so m_8055_ then gives null; Minecraft's removeBlock sets the
     * fluid's block, usually air.
     */
    public void m_7471_(BlockPos pos, boolean moving) {
        blockEntities.remove(pos);
        blocks.remove(pos);
    }
}
