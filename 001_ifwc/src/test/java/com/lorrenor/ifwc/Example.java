/*
 * Builds a one-block world for running the IFWC mod by hand or from IFWCTest, which imports these
 * helpers statically. The static fields register a wrench, coal and a crusher with its own item,
 * and the static block then tags the wrench and the crusher. level, player and click make fresh
 * state for each use and post a right-click at POS. The listener's work is read afterwards from
 * the returned event, the level's maps and lists, and the player's inventory.
 */
package com.lorrenor.ifwc;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

// The start of 001: loads IFWC and the config file given, right-clicks a machine, prints the outcome.
public final class Example {
    static final Item WRENCH = ForgeRegistries.ITEMS.register("thermal:wrench", new Item());
    static final Item COAL = ForgeRegistries.ITEMS.register("minecraft:coal", new Item());
    static final Block MACHINE = block("industrialforegoing:crusher");
    static final BlockPos POS = new BlockPos(10, 64, -3);

    static {
        WRENCH.tags.add(TagKey.m_203882_(ForgeRegistries.ITEMS.getRegistryKey(), ResourceLocation.m_135820_("forge:tools/wrench")));
        MACHINE.tags.add(TagKey.m_203882_(ForgeRegistries.BLOCKS.getRegistryKey(), ResourceLocation.m_135820_("forge:machines")));
    }

    public static void main(String[] args) throws Exception {
        ModLoadingContext.get().load(IFWC.class);
        // load comes first: it constructs the mod, and the ModConfig the mod registers there is
        // what loadConfig fills from args[0].
        ModLoadingContext.get().loadConfig(Path.of(args[0]));
        Level level = level(MACHINE, new ItemStackHandler(new ItemStack(COAL, 16), new ItemStack(WRENCH, 1)));
        Player player = wrenched();
        System.out.println("cancelled: " + click(level, player).isCanceled() + "\nblocks left: " + level.blocks.size()
                + "\ndropped: " + level.entities + "\ninventory: " + player.inventory.items);
    }

    /**
     * Linking an item under the same id keeps ItemStack(block) from holding the empty
     * Items.f_41852_.
     */
    static Block block(String id) {
        Block block = ForgeRegistries.BLOCKS.register(id, new Block());
        block.item = ForgeRegistries.ITEMS.register(id, new Item());
        return block;
    }

    /**
     * BlockEntity.getCapability casts itemHandler, so contents is the machine's inventory as the
     * mod sees it.
     */
    static Level level(Block block, ItemStackHandler contents) {
        Level level = new Level();
        level.blocks.put(POS, block.m_49966_());
        level.blockEntities.put(POS, new BlockEntity());
        level.blockEntities.get(POS).itemHandler = contents;
        return level;
    }

    static Player wrenched() { return player(new ItemStack(WRENCH, 1)); }

    /**
     * Sneaking is on by default, since an upright player passes through; the unset off hand reads
     * as empty.
     */
    static Player player(ItemStack mainHand) {
        Player player = new Player();
        player.sneaking = true;
        player.hands.put(InteractionHand.MAIN_HAND, mainHand);
        return player;
    }

    /**
     * Listeners run inside post, so the returned event already holds the outcome.
     */
    static PlayerInteractEvent.RightClickBlock click(Level level, Player player) {
        var event = new PlayerInteractEvent.RightClickBlock(player, level, POS);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }
}
