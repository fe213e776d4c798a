/*
 * Checks the IFWC right-click dismantle on NeoForge against Example's one-block world. Tests run
 * in name order, so n1 sees the defaults before any file is read, and each later test loads its
 * own config first. The container from load is kept for config and for posting mod-bus events. A
 * BreakEvent listener added once lets a test veto the break through a static flag. dismantled and
 * assertPasses settle whether the click was cancelled before a test inspects drops, blocks, level
 * events and inventory.
 */
package com.lorrenor.ifwc;

import static com.lorrenor.ifwc.Example.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.MethodName.class)
class IFWCTest {
    static ModContainer container;
    /**
     * The BreakEvent listener reads this on each break; n5 sets it back to false because the
     * listener stays on the bus.
     */
    static boolean veto;

    @BeforeAll
    static void load() throws ReflectiveOperationException {
        container = ModContainer.load(IFWC.class);
        NeoForge.EVENT_BUS.addListener(BlockEvent.BreakEvent.class, event -> event.setCanceled(veto));
    }

    static void config(String toml) throws Exception {
        // Each call replaces the whole loaded config from a new temp file; an empty string leaves
        // every value at its default.
        container.loadConfig(Files.writeString(Files.createTempFile("ifwc", ".toml"), toml));
    }

    static void assertPasses(Level level, Player player) { assertFalse(click(level, player).isCanceled()); }

    static List<ItemEntity> dismantled(Player player) {
        Level level = level(MACHINE);
        assertTrue(click(level, player).isCanceled());
        return level.entities;
    }

    @Test
    void n1LoadRegistersConfigAndDismantlesOnFieldDefaults() {
        assertEquals(new ModConfig(ModConfig.Type.COMMON, IFWC.CONFIG_SPEC, "ifwc"), container.config);
        assertEquals(List.of(), dismantled(wrenched()));
    }

    @Test
    void n2ConfigOfIfwcAppliesAnotherModsChangesNothing() throws Exception {
        config("[general]\nenableDismantle = false");
        assertPasses(level(MACHINE), wrenched());
        // The click still passes after the spec is cleared and another mod's config event is
        // posted, which shows that the disable from the ifwc file stays in effect.
        IFWC.CONFIG_SPEC.setConfig(null);
        container.eventBus.post(new ModConfigEvent(new ModConfig(ModConfig.Type.COMMON, IFWC.CONFIG_SPEC, "other")));
        assertPasses(level(MACHINE), wrenched());
    }

    @Test
    void n3ServerDropsCopiesAtTheCentreRemovesTheBlockAndGivesItsItemOrDropsItWhenNotFirstButNotInCreative() throws Exception {
        config("");
        ItemStack coal = new ItemStack(COAL, 3);
        // Slot 0 holds 3 coal and slot 1 is empty, so only one drop appears, at POS plus 0.5 on
        // each axis.
        Level level = level(MACHINE, coal, ItemStack.EMPTY);
        Player player = wrenched();
        assertEquals(List.of(true, InteractionHand.MAIN_HAND), List.of(click(level, player).isCanceled(), player.swung));
        ItemEntity drop = level.entities.get(0);
        assertEquals(List.of(1, coal, List.of(10.5, 64.5, -2.5)), List.of(level.entities.size(), drop.stack, drop.at));
        // The drop equals the coal stack but is a different object, so the mod drops a copy.
        assertNotSame(coal, drop.stack);
        assertEquals(List.of(0, List.of(new ItemStack(MACHINE)), List.of(List.of(2001, POS, Block.getId(new BlockState(MACHINE))))),
                List.of(level.blocks.size(), player.inventory.items, level.events));
        player.creative = true;
        // In creative nothing drops, and the inventory keeps only the crusher item from the first
        // click.
        assertEquals(List.of(List.of(), 1), List.of(dismantled(player), player.inventory.items.size()));
        config("[general]\ndismantleInventoryFirst = false");
        // With the inventory not tried first, a player with room still gets the crusher's item
        // dropped, with pickup delay 10.
        drop = dismantled(wrenched()).get(0);
        assertEquals(List.of(new ItemStack(MACHINE), 10), List.of(drop.stack, drop.pickupDelay));
    }

    @Test
    void n4WrenchIsAnExactIdWithAnyHashStrippedInTheMainHandThenTheOffHand() throws Exception {
        // The # is stripped and the rest is matched as an item id, so coal counts as a wrench.
        config("[wrench]\nwhitelist = [\"#minecraft:coal\"]");
        dismantled(player(new ItemStack(COAL, 1)));
        config("");
        Player offHand = player(new ItemStack(COAL, 1));
        offHand.hands.put(InteractionHand.OFF_HAND, new ItemStack(WRENCH, 1));
        // Under the default config coal in the main hand fails, so the off-hand wrench is used.
        dismantled(offHand);
    }

    @Test
    void n5PassesThroughOnTheClientOrWhenAnyCheckFails() throws Exception {
        config("[general]\nredstoneLock = true");
        Level level = level(MACHINE);
        level.client = true;
        // On the client the click is not cancelled at all.
        assertPasses(level, wrenched());
        level.client = false;
        level.powered.add(POS);
        assertPasses(level, wrenched());
        Player standing = wrenched();
        standing.sneaking = false;
        assertPasses(level(MACHINE), standing);
        assertPasses(level(MACHINE), player(new ItemStack(COAL, 1)));
        assertPasses(level(block("minecraft:furnace")), wrenched());
        // Every other check passes here, so only the vetoed BreakEvent makes the mod back off.
        veto = true;
        assertPasses(level(MACHINE), wrenched());
        veto = false;
    }
}
