package com.lorrenor.ifwc;

import static com.lorrenor.ifwc.Example.*;
import static org.junit.jupiter.api.Assertions.*;

import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.MethodName.class)
class IFWCTest {
    @BeforeAll
    static void load() throws ReflectiveOperationException {
        ModLoadingContext.get().load(IFWC.class);
        MACHINE.tags.add(TagKey.m_203882_(ForgeRegistries.BLOCKS.getRegistryKey(), ResourceLocation.m_135820_("forge:machines")));
    }

    static void config(String toml) throws Exception {
        ModLoadingContext.get().loadConfig(Files.writeString(Files.createTempFile("ifwc", ".toml"), toml));
    }

    static Level machine(ItemStack... contents) { return level(MACHINE, new ItemStackHandler(contents)); }

    static Player wrenched() { return player(new ItemStack(WRENCH, 1)); }

    static void assertPasses(Level level, Player player) {
        assertFalse(click(level, player).isCanceled());
        assertUntouched(level, player);
    }

    static void assertUntouched(Level level, Player player) {
        assertEquals(List.of(1, List.of(), List.of()), List.of(level.blocks.size(), level.entities, player.inventory.items));
    }

    static void assertAt(ItemStack stack, ItemEntity entity) {
        assertEquals(List.of(stack, 10.5, 64.5, -2.5), List.of(entity.stack, entity.x, entity.y, entity.z));
    }

    @Test
    void f1LoadRegistersConfigAndDismantlesOnFieldDefaults() {
        assertEquals(List.of(new ModConfig(ModConfig.Type.COMMON, IFWC.CONFIG_SPEC, "ifwc")), ModLoadingContext.get().configs);
        assertTrue(click(machine(), wrenched()).isCanceled());
    }

    @Test
    void f2ConfigOfIfwcAppliesAnotherModsChangesNothingInvalidReadsDefault() throws Exception {
        config("[general]\nenableDismantle = false");
        assertPasses(machine(), wrenched());
        IFWC.CONFIG_SPEC.setConfig(new TomlParser().parse(""));
        FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent(new ModConfig(ModConfig.Type.COMMON, IFWC.CONFIG_SPEC, "other")));
        assertPasses(machine(), wrenched());
        config("[general]\nenableDismantle = 1\n[wrench]\nwhitelist = [\"\"]");
        assertTrue(click(machine(), wrenched()).isCanceled());
    }

    @Test
    void f3ServerDropsContentsAtTheCentreRemovesTheBlockAndGivesItsItem() throws Exception {
        config("");
        ItemStackHandler contents = new ItemStackHandler(new ItemStack(COAL, 3), ItemStack.f_41583_);
        ItemStackHandler refusing = new ItemStackHandler(new ItemStack(WRENCH, 1)) {
            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) { return ItemStack.f_41583_; }
        };
        for (ItemStackHandler handler : List.of(contents, refusing)) {
            ItemStack stack = handler.getStackInSlot(0);
            Level level = level(MACHINE, handler);
            Player player = wrenched();
            PlayerInteractEvent.RightClickBlock event = click(level, player);
            assertEquals(List.of(true, InteractionResult.SUCCESS, InteractionHand.MAIN_HAND, 1),
                    List.of(event.isCanceled(), event.getCancellationResult(), player.swung, player.f_36096_.syncs));
            assertTrue(handler.getStackInSlot(0).m_41619_());
            assertEquals(1, level.entities.size());
            assertAt(stack, level.entities.get(0));
            assertEquals(List.of(List.of(2001, POS, Block.m_49956_(MACHINE.m_49966_()))), level.events);
            assertEquals(List.of(0, List.of(new ItemStack(MACHINE))), List.of(level.blocks.size(), player.inventory.items));
        }
    }

    @Test
    void f3ItemFallsWhenTheInventoryIsFullOrNotFirstAndIsNotGivenInCreative() throws Exception {
        config("");
        Player player = wrenched();
        for (int i = 0; i < 36; i++) player.inventory.m_36054_(new ItemStack(COAL, 1));
        Level level = machine();
        click(level, player);
        assertAt(new ItemStack(MACHINE), level.entities.get(0));
        assertEquals(10, level.entities.get(0).pickupDelay);
        player.creative = true;
        level = machine();
        click(level, player);
        assertEquals(List.of(), level.entities);
        config("[general]\ndismantleInventoryFirst = false");
        player = wrenched();
        level = machine();
        click(level, player);
        assertEquals(List.of(1, List.of()), List.of(level.entities.size(), player.inventory.items));
    }

    @Test
    void f4ClientCancelsWithSuccessAndLeavesTheWorld() throws Exception {
        config("");
        Level level = machine(new ItemStack(COAL, 3));
        level.client = true;
        Player player = wrenched();
        PlayerInteractEvent.RightClickBlock event = click(level, player);
        assertEquals(List.of(true, InteractionResult.SUCCESS), List.of(event.isCanceled(), event.getCancellationResult()));
        assertUntouched(level, player);
    }

    @Test
    void f5WrenchIsAnExactIdOrTagInTheMainHandThenTheOffHandWhenAllowed() throws Exception {
        config("[wrench]\nwhitelist = [\"minecraft:coal\"]");
        assertTrue(click(machine(), player(new ItemStack(COAL, 1))).isCanceled());
        assertPasses(machine(), wrenched());
        config("");
        Player offHand = player(new ItemStack(COAL, 1));
        offHand.hands.put(InteractionHand.OFF_HAND, new ItemStack(WRENCH, 1));
        assertTrue(click(machine(), offHand).isCanceled());
        config("[general]\noffhandAllow = false");
        offHand.inventory.items.clear();
        assertPasses(machine(), offHand);
    }

    @Test
    void f6PassesThroughWhenAnyCheckFails() throws Exception {
        config("[general]\nredstoneLock = true");
        Level powered = machine();
        powered.powered.add(POS);
        assertPasses(powered, wrenched());
        Player standing = wrenched();
        standing.sneaking = false;
        assertPasses(machine(), standing);
        assertPasses(machine(), player(new ItemStack(COAL, 1)));
        assertPasses(level(block("minecraft:furnace"), new ItemStackHandler()), wrenched());
        assertPasses(level(ForgeRegistries.BLOCKS.register("industrialforegoing:frame", new Block()), new ItemStackHandler()), wrenched());
        for (String entry : List.of("industrialforegoing:crusher", "industrialforegoing:*", "#forge:machines")) {
            config("[general]\nblockBlacklist = [\"" + entry + "\"]");
            assertPasses(machine(), wrenched());
        }
    }
}
