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
    public final AbstractContainerMenu f_36096_ = new AbstractContainerMenu();

    public boolean m_6144_() { return sneaking; }
    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.f_41583_); }
    public void m_21011_(InteractionHand hand, boolean updateSelf) { swung = hand; }
    public boolean m_7500_() { return creative; }
    public Inventory m_150109_() { return inventory; }

    public static class Inventory {
        public final List<ItemStack> items = new ArrayList<>();

        /**
         * Adds one entry per stack up to 36 and never merges; Minecraft's add first tops up
         * matching stacks.
         */
        public boolean m_36054_(ItemStack stack) { return items.size() < 36 && items.add(stack); }
    }

    public static class AbstractContainerMenu {
        public void m_182423_() {}
    }
}
