/*
 * Builds a one-block world for driving the IFWC mod on NeoForge, shared with IFWCTest by static
 * import. Registration happens in the static fields. level puts the crusher's contents into the
 * level's itemHandlers map at POS as a new ItemStackHandler rather than on a block entity. click
 * posts a right-click by the given player and returns the event once the bus's listeners have run,
 * so the cancel flag and the changed level and player can be read.
 */
package com.lorrenor.ifwc;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.items.ItemStackHandler;

// The start of 002: loads IFWC and the config file given, right-clicks a machine, prints the outcome.
public final class Example {
    static final Item WRENCH = BuiltInRegistries.ITEM.register("create:wrench", new Item());
    static final Item COAL = BuiltInRegistries.ITEM.register("minecraft:coal", new Item());
    static final Block MACHINE = block("industrialforegoing:crusher");
    static final BlockPos POS = new BlockPos(10, 64, -3);

    public static void main(String[] args) throws Exception {
        // loadConfig runs on the container that load returns, so the mod is constructed before the
        // file at args[0] is read.
        ModContainer.load(IFWC.class).loadConfig(Path.of(args[0]));
        Level level = level(MACHINE, new ItemStack(COAL, 16), new ItemStack(WRENCH, 1));
        Player player = wrenched();
        System.out.println("cancelled: " + click(level, player).isCanceled() + "\nblocks left: " + level.blocks.size()
                + "\ndropped: " + level.entities + "\ninventory: " + player.inventory.items);
    }

    static Block block(String id) {
        Block block = BuiltInRegistries.BLOCK.register(id, new Block());
        // Tying an item with the same id to the block gives new ItemStack(MACHINE) a real item.
        block.item = BuiltInRegistries.ITEM.register(id, new Item());
        return block;
    }

    static Level level(Block block, ItemStack... contents) {
        Level level = new Level();
        level.blocks.put(POS, new BlockState(block));
        level.itemHandlers.put(POS, new ItemStackHandler(contents));
        return level;
    }

    static Player wrenched() { return player(new ItemStack(WRENCH, 1)); }

    static Player player(ItemStack mainHand) {
        Player player = new Player();
        // Sneaking stays on unless a test turns it off; the off hand stays unset.
        player.sneaking = true;
        player.hands.put(InteractionHand.MAIN_HAND, mainHand);
        return player;
    }

    static PlayerInteractEvent.RightClickBlock click(Level level, Player player) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, level, POS));
    }
}
