// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.*;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class Player {
    public boolean sneaking, creative;
    public InteractionHand swung;
    public final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    public final Inventory inventory = new Inventory();

    public boolean isShiftKeyDown() { return sneaking; }
    public ItemStack getItemInHand(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.EMPTY); }
    public void swing(InteractionHand hand, boolean updateSelf) { swung = hand; }
    public boolean isCreative() { return creative; }
    public Inventory getInventory() { return inventory; }

    public static class Inventory {
        public final List<ItemStack> items = new ArrayList<>();

        /**
         * Appends without merging into like stacks or changing the stack; Minecraft merges and
         * shrinks it.
         */
        public boolean add(ItemStack stack) { return items.size() < 36 && items.add(stack); }
    }
}
