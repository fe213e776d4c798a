/*
 * Checks the IFWC right-click dismantle against Example's one-block world, one behaviour per test.
 * The mod is loaded once, and the loaded config, the event buses and the registries are shared
 * singletons, so state carries over between tests. Test names fix the order: f1 runs before any
 * file is read, so field defaults apply, and each later test loads its own config first.
 * dismantled and assertPasses settle whether the click was cancelled before a test inspects drops,
 * blocks, level events and inventory.
 */
package com.lorrenor.ifwc;

import static com.lorrenor.ifwc.Example.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.world.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.MethodName.class)
class IFWCTest {
    @BeforeAll
    static void load() throws ReflectiveOperationException {
        ModLoadingContext.get().load(IFWC.class);
    }

    /**
     * Each call writes a new temp file and replaces the whole loaded config, so keys from earlier
     * calls vanish; an empty string leaves every key at its default.
     */
    static void config(String toml) throws Exception {
        ModLoadingContext.get().loadConfig(Files.writeString(Files.createTempFile("ifwc", ".toml"), toml));
    }

    static Level machine() { return level(MACHINE, new ItemStackHandler()); }

    static void assertPasses(Level level, Player player) { assertFalse(click(level, player).isCanceled()); }

    /**
     * Fails unless the click was cancelled, then returns the fresh level's drops.
     */
    static List<ItemEntity> dismantled(Player player) {
        Level level = machine();
        assertTrue(click(level, player).isCanceled());
        return level.entities;
    }

    @Test
    void f1LoadRegistersConfigAndDismantlesOnFieldDefaults() {
        // ModConfig is a record, so this compares type, spec and the id from IFWC's @Mod value.
        assertEquals(new ModConfig(ModConfig.Type.COMMON, IFWC.CONFIG_SPEC, "ifwc"), ModLoadingContext.get().config);
        // With no file read, the defaults allow dismantling, and the empty handler drops nothing.
        assertEquals(List.of(), dismantled(wrenched()));
    }

    @Test
    void f2ConfigOfIfwcAppliesAnotherModsChangesNothing() throws Exception {
        config("[general]\nenableDismantle = false");
        assertPasses(machine(), wrenched());
        // The click still passes after the spec is cleared and a config event for another mod id
        // is posted, which shows that the mod keeps the disable it read from its own file.
        IFWC.CONFIG_SPEC.setConfig(null);
        FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent(new ModConfig(ModConfig.Type.COMMON, IFWC.CONFIG_SPEC, "other")));
        assertPasses(machine(), wrenched());
    }

    @Test
    void f3ServerDropsContentsAtTheCentreRemovesTheBlockAndGivesItsItemOrDropsItWhenFullOrNotFirstButNotInCreative() throws Exception {
        config("");
        // Its extractItem never hands anything out, yet the loop still expects the wrench dropped
        // and slot 0 empty, so the contents have to leave the handler by some other way.
        ItemStackHandler refusing = new ItemStackHandler(new ItemStack(WRENCH, 1)) {
            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) { return ItemStack.f_41583_; }
        };
        for (ItemStackHandler handler : List.of(new ItemStackHandler(new ItemStack(COAL, 3), ItemStack.f_41583_), refusing)) {
            ItemStack stack = handler.getStackInSlot(0);
            Level level = level(MACHINE, handler);
            Player player = wrenched();
            var event = click(level, player);
            assertEquals(List.of(true, InteractionResult.SUCCESS, InteractionHand.MAIN_HAND, true),
                    List.of(event.isCanceled(), event.getCancellationResult(), player.swung, handler.getStackInSlot(0).m_41619_()));
            ItemEntity drop = level.entities.get(0);
            // There is only one drop, so the empty second slot adds nothing; POS plus 0.5 on each
            // axis gives 10.5, 64.5, -2.5.
            assertEquals(List.of(1, stack, List.of(10.5, 64.5, -2.5)), List.of(level.entities.size(), drop.stack, drop.at));
            // The crusher's item lands in the inventory because, by default, the inventory is
            // tried before dropping and there is room.
            assertEquals(List.of(0, List.of(new ItemStack(MACHINE)), List.of(List.of(2001, POS, Block.m_49956_(MACHINE.m_49966_())))),
                    List.of(level.blocks.size(), player.inventory.items, level.events));
        }
        Level bulk = level(MACHINE, new ItemStackHandler(new ItemStack(COAL, 100)));
        click(bulk, wrenched());
        // 100 coal in one slot comes out as two drops, 64 then 36.
        assertEquals(List.of(64, 36), bulk.entities.stream().map(drop -> drop.stack.m_41613_()).toList());
        Player player = wrenched();
        // Inventory.m_36054_ refuses a 37th stack, so 36 coal leave no room and the crusher's item
        // is dropped at the centre with pickup delay 10.
        for (int i = 0; i < 36; i++) player.inventory.m_36054_(new ItemStack(COAL, 1));
        ItemEntity drop = dismantled(player).get(0);
        assertEquals(List.of(new ItemStack(MACHINE), List.of(10.5, 64.5, -2.5), 10), List.of(drop.stack, drop.at, drop.pickupDelay));
        player.creative = true;
        // In creative the same full-inventory case drops nothing at all.
        assertEquals(List.of(), dismantled(player));
        config("[general]\ndismantleInventoryFirst = false");
        // With the inventory not tried first, the crusher's item is the single drop even though
        // there is room.
        assertEquals(1, dismantled(wrenched()).size());
    }

    @Test
    void f4ClientCancelsWithSuccessAndLeavesTheWorld() throws Exception {
        config("");
        Level level = machine();
        level.client = true;
        var event = click(level, wrenched());
        assertEquals(List.of(true, InteractionResult.SUCCESS, 1, List.of()),
                List.of(event.isCanceled(), event.getCancellationResult(), level.blocks.size(), level.entities));
    }

    @Test
    void f5WrenchIsAnExactIdOrTagInTheMainHandThenTheOffHandWhenAllowed() throws Exception {
        config("[wrench]\nwhitelist = [\"minecraft:coal\"]");
        dismantled(player(new ItemStack(COAL, 1)));
        config("");
        Player offHand = player(new ItemStack(COAL, 1));
        offHand.hands.put(InteractionHand.OFF_HAND, new ItemStack(WRENCH, 1));
        // Under the default config coal in the main hand fails, so the off-hand wrench is used.
        dismantled(offHand);
        config("[general]\noffhandAllow = false");
        assertPasses(machine(), offHand);
    }

    @Test
    void f6PassesThroughWhenAnyCheckFails() throws Exception {
        // redstoneLock stays on for every check below until the blacklist loop replaces the file.
        config("[general]\nredstoneLock = true");
        Level powered = machine();
        powered.powered.add(POS);
        assertPasses(powered, wrenched());
        Player standing = wrenched();
        standing.sneaking = false;
        assertPasses(machine(), standing);
        assertPasses(machine(), player(new ItemStack(COAL, 1)));
        // The furnace has an item but a different namespace; the frame shares the namespace but
        // has no item and no forge:machines tag.
        assertPasses(level(block("minecraft:furnace"), new ItemStackHandler()), wrenched());
        assertPasses(level(ForgeRegistries.BLOCKS.register("industrialforegoing:frame", new Block()), new ItemStackHandler()), wrenched());
        for (String entry : List.of("industrialforegoing:crusher", "industrialforegoing:*", "#forge:machines")) {
            config("[general]\nblockBlacklist = [\"" + entry + "\"]");
            assertPasses(machine(), wrenched());
        }
    }
}
