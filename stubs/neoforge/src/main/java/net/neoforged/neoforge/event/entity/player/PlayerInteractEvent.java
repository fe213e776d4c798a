// Stand-in for NeoForge's PlayerInteractEvent.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.*;

public class PlayerInteractEvent extends Event {
    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        private final Player player;
        private final Level level;
        private final BlockPos pos;

        public RightClickBlock(Player player, Level level, BlockPos pos) {
            this.player = player;
            this.level = level;
            this.pos = pos;
        }

        public Player getEntity() { return player; }
        public Level getLevel() { return level; }
        public BlockPos getPos() { return pos; }
        /**
         * Always the main hand; NeoForge reports the hand actually used.
         */
        public InteractionHand getHand() { return InteractionHand.MAIN_HAND; }
        public ItemStack getItemStack() { return player.getItemInHand(getHand()); }
    }
}
