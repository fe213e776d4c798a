// Stand-in for Forge's PlayerInteractEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends Event {
    public static class RightClickBlock extends PlayerInteractEvent {
        private final Player player;
        private final Level level;
        private final BlockPos pos;
        /**
         * Starts null here; Forge's cancellation result starts as PASS.
         */
        private InteractionResult result;

        public RightClickBlock(Player player, Level level, BlockPos pos) {
            this.player = player;
            this.level = level;
            this.pos = pos;
        }

        public Player getPlayer() { return player; }
        public Level getWorld() { return level; }
        public BlockPos getPos() { return pos; }
        /**
         * Fixed to the main hand; Forge reports the hand that fired the event.
         */
        public InteractionHand getHand() { return InteractionHand.MAIN_HAND; }
        public ItemStack getItemStack() { return player.m_21120_(getHand()); }
        public void setCancellationResult(InteractionResult result) { this.result = result; }
        public InteractionResult getCancellationResult() { return result; }
    }
}
