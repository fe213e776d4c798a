// Stand-in for Minecraft's ItemEntity.
package net.minecraft.world.entity.item;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity {
    public final ItemStack stack;
    public final List<Double> at;
    public int pickupDelay;

    /**
     * Unlike Minecraft's, this ignores level and gives the entity no initial motion.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this.stack = stack;
        at = List.of(x, y, z);
    }

    public void setDefaultPickUpDelay() { pickupDelay = 10; }

    @Override
    public String toString() { return stack + " at " + at; }
}
