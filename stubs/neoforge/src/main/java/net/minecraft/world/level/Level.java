// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public boolean client;
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final Map<BlockPos, Object> itemHandlers = new HashMap<>();
    public final Set<BlockPos> powered = new HashSet<>();
    public final List<ItemEntity> entities = new ArrayList<>();
    public final List<List<Object>> events = new ArrayList<>();

    public boolean isClientSide() { return client; }
    /**
     * Unset positions give null; Minecraft gives an air state.
     */
    public BlockState getBlockState(BlockPos pos) { return blocks.get(pos); }
    public boolean hasNeighborSignal(BlockPos pos) { return powered.contains(pos); }
    public void levelEvent(int type, BlockPos pos, int data) { events.add(List.of(type, pos, data)); }
    public boolean addFreshEntity(ItemEntity entity) { return entities.add(entity); }
    /**
     * The context argument is ignored, unlike NeoForge's capability lookup.
     */
    public <T> T getCapability(Class<T> capability, BlockPos pos, Object context) { return capability.cast(itemHandlers.get(pos)); }

    public void removeBlock(BlockPos pos, boolean moving) {
        itemHandlers.remove(pos);
        blocks.remove(pos);
    }
}
