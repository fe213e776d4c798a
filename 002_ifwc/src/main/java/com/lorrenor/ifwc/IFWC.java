/*
 * Lets a sneaking player holding a whitelisted wrench dismantle any block whose registry namespace
 * equals IF_NS by right-clicking it on the server. The constructor registers the config and the
 * game-bus listener and builds a first wrench set from the defaults. onConfig then copies the
 * loaded values into volatile statics and rebuilds that set. onRightClickBlock runs its checks in
 * order, then cancels the click, drops the block's inventory contents and removes the block. The
 * player gets the block back as an item unless in creative.
 */
package com.lorrenor.ifwc;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.items.IItemHandler;

import org.slf4j.Logger;

@Mod(IFWC.MOD_ID)
public final class IFWC {

    /**
     * onConfig compares this against the event's mod id, so config events from other mods are
     * ignored.
     */
    static final String MOD_ID = "ifwc";
    static final Logger LOGGER = LogUtils.getLogger();
    static final String IF_NS = "industrialforegoing";

    // ---------- 配置（COMMON，纯服务端即可）----------
    // 运行期 volatile，配置重载时整体替换
    static volatile boolean enableDismantle = true;
    static volatile boolean dismantleInventoryFirst = true;
    static volatile boolean offhandAllow = true;
    static volatile boolean redstoneLock = false;
    /**
     * Matches the config default, so the cache built in the constructor before any config load
     * already accepts these ids.
     */
    static volatile List<String> wrenchWhitelist = List.of(
            "create:wrench", "thermal:wrench", "mekanism:configurator"
    );

    static final ModConfigSpec CONFIG_SPEC;
    private static final ModConfigSpec.BooleanValue CFG_ENABLE;
    private static final ModConfigSpec.BooleanValue CFG_INVENTORY_FIRST;
    private static final ModConfigSpec.BooleanValue CFG_OFFHAND;
    private static final ModConfigSpec.BooleanValue CFG_REDSTONE_LOCK;
    /**
     * The validator keeps only non-empty strings, so rebuildCache never sees a null or blank entry
     * from the file.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> CFG_WHITELIST;
    static {
        ModConfigSpec.Builder b = new ModConfigSpec.Builder();
        // Each push/pop pair groups the keys under a section, so the file holds
        // general.enableDismantle and wrench.whitelist.
        b.push("general");
        CFG_ENABLE = b.define("enableDismantle", true);
        CFG_INVENTORY_FIRST = b.define("dismantleInventoryFirst", true);
        CFG_OFFHAND = b.define("offhandAllow", true);
        CFG_REDSTONE_LOCK = b.define("redstoneLock", false);
        b.pop();
        b.push("wrench");
        CFG_WHITELIST = b.defineList(
                "whitelist",
                List.of("create:wrench", "thermal:wrench", "mekanism:configurator"),
                o -> o instanceof String s && !s.isEmpty());
        b.pop();
        CONFIG_SPEC = b.build();
    }

    // 从配置构建的扳手缓存（重载时重建），仅用 ResourceLocation，省去每次事件的字符串解析
    private static volatile Set<ResourceLocation> wrenchCache = new HashSet<>();

    /**
     * Registering this instance on the game bus is what lets onRightClickBlock receive events.
     * rebuildCache runs here because no config event has filled the statics yet.
     */
    public IFWC(ModContainer modContainer, IEventBus modEventBus) {
        modContainer.registerConfig(ModConfig.Type.COMMON, CONFIG_SPEC);
        modEventBus.addListener(this::onConfig);
        NeoForge.EVENT_BUS.register(this);
        rebuildCache();
        LOGGER.info("[IFWC] 已加载。手持扳手潜行 + 右键工业先锋方块即可拆卸。");
    }

    private void onConfig(ModConfigEvent event) {
        if (!MOD_ID.equals(event.getConfig().getModId())) return;
        enableDismantle = CFG_ENABLE.get();
        dismantleInventoryFirst = CFG_INVENTORY_FIRST.get();
        offhandAllow = CFG_OFFHAND.get();
        redstoneLock = CFG_REDSTONE_LOCK.get();
        // The list is copied and the cache rebuilt as a new set, so handlers on other threads see
        // either the old or the new whitelist, never a mix.
        wrenchWhitelist = new ArrayList<>(CFG_WHITELIST.get());
        rebuildCache();
        LOGGER.info("[IFWC] 配置已加载：enable={}, whitelist={}", enableDismantle, wrenchWhitelist);
    }

    // 最高优先级监听；命中后取消事件，阻止方块自身的右键交互
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        // Only the server dismantles. The client returns here without cancelling.
        if (level.isClientSide()) return;
        if (!enableDismantle) return;

        Player player = event.getEntity();
        if (!player.isShiftKeyDown()) return;

        // 扳手可在主手（优先）或副手，按配置控制
        ItemStack wrench = findWrench(player, event.getItemStack());
        // An empty stack means neither allowed hand holds a whitelisted item, so the click is left
        // alone.
        if (wrench.isEmpty()) return;

        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        Block block = state.getBlock();
        if (!isIFBlock(block)) return;

        // With the lock on, a block receiving any neighbouring redstone signal keeps its normal
        // right-click behaviour.
        if (redstoneLock && level.hasNeighborSignal(pos)) return;

        // 交由领地/保护类模组判定是否允许破坏
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return;

        // Reached only after every check passes and the posted break event was not cancelled by
        // another listener. Cancelling stops the block's own interaction from running.
        event.setCanceled(true);
        player.swing(event.getHand(), true);
        dismantle(level, pos, state, block, player);
    }

    /** 主手优先；若未持扳手且允许副手，再查副手。 */
    private static ItemStack findWrench(Player player, ItemStack mainHand) {
        // The stack from the event is checked first. The off hand is only consulted if it is not a
        // wrench and offhandAllow is set.
        if (isWrench(mainHand)) return mainHand;
        if (offhandAllow) {
            ItemStack off = player.getItemInHand(InteractionHand.OFF_HAND);
            if (isWrench(off)) return off;
        }
        return ItemStack.EMPTY;
    }

    private static boolean isWrench(ItemStack stack) {
        if (stack.isEmpty()) return false;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Matches exact item ids only, e.g. create:wrench. The null check covers an item with no
        // key.
        return id != null && wrenchCache.contains(id);
    }

    private static boolean isIFBlock(Block block) {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
        // Only the namespace is compared, so every block under that namespace qualifies whatever
        // its path.
        return id != null && IF_NS.equals(id.getNamespace());
    }

    /** 掉落内容物 → 移除方块 → 发特效 → 给物回玩家背包（满则落地）。 */
    private static void dismantle(Level level, BlockPos pos, BlockState state, Block block, Player player) {
        // Block centre, e.g. pos (10, 64, -3) gives (10.5, 64.5, -2.5), used for both content and
        // block-item drops.
        double x = pos.getX() + 0.5, y = pos.getY() + 0.5, z = pos.getZ() + 0.5;

        // 1) 掉落内容物（物品 handler capability）---
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        // The handler is looked up with a null side. A block without one drops no contents.
        if (handler != null) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack s = handler.getStackInSlot(i);
                // Each non-empty slot drops a copy, and the handler itself is not changed here.
                if (!s.isEmpty()) Containers.dropItemStack(level, x, y, z, s.copy());
            }
        }

        // 2) 移除方块
        level.removeBlock(pos, false);

        // 3) 破坏粒子 + 音效（原版事件，服务端发，所有客户端可见）
        level.levelEvent(2001, pos, Block.getId(state));

        // 4) 掉落方块本体：创造直接删，生存回背包
        if (player.isCreative()) return;
        // A single item of the block, built after the creative check, so creative players get
        // nothing back.
        ItemStack drop = new ItemStack(block);
        // With a count of one, the stack is either taken whole (add returns true) or left as is
        // and spawned below.
        if (dismantleInventoryFirst && player.getInventory().add(drop)) return;
        ItemEntity entity = new ItemEntity(level, x, y, z, drop);
        // The default pickup delay keeps the item from being collected instantly.
        entity.setDefaultPickUpDelay();
        level.addFreshEntity(entity);
    }

    private static void rebuildCache() {
        Set<ResourceLocation> set = new HashSet<>();
        for (String raw : wrenchWhitelist) {
            // A leading "#" is stripped, so "#create:wrench" is matched as the item id
            // create:wrench. Strings tryParse rejects are skipped.
            ResourceLocation rl = ResourceLocation.tryParse(raw.startsWith("#") ? raw.substring(1) : raw);
            if (rl != null) set.add(rl);
        }
        wrenchCache = set;
    }
}
