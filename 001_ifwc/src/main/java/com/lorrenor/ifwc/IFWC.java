/*
 * Lets a player take machines from the configured mod namespaces back as items by sneaking and
 * right-clicking them with a wrench, in place of the normal block interaction. Config values reach
 * the event handler only through onConfig, which copies the spec values into volatile fields and
 * then calls rebuildCache to pre-parse the wrench and blacklist strings into sets.
 * onRightClickBlock runs a chain of cheap gate checks against that shared state, cancels on both
 * sides, and only on the server calls dismantle to drop the machine's contents, remove it and hand
 * back the block item. The caches are always replaced as whole new sets, never edited in place.
 */
package com.lorrenor.ifwc;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

// 手持扳手潜行+右键工业先锋机器，破坏并把机器本体拿回背包。
@Mod("ifwc")
public final class IFWC {

    /**
     * Compared against the config's mod id in onConfig so that config events for other mods are
     * ignored.
     */
    static final String MOD_ID = "ifwc";
    static final Logger LOGGER = LogUtils.getLogger();

    // ===== 配置开关（运行时热缓存，配置重载时回写） =====
    static volatile boolean enableDismantle = true;
    /**
     * These defaults mirror the spec defaults below, so behaviour before the first config event
     * matches an untouched config file.
     */
    static volatile boolean dismantleInventoryFirst = true;
    static volatile boolean offhandAllow = true;
    static volatile boolean redstoneLock = false;
    /**
     * Matched by exact, case-sensitive namespace through List.contains, e.g. a block id
     * industrialforegoing:xyz matches the first entry.
     */
    static volatile List<String> targetModIds = List.of("industrialforegoing", "industrialforegoingsouls", "ifeu");
    static volatile List<String> blockBlacklist = List.of();
    /**
     * Read only by rebuildCache; the click handler uses itemCache and tagCache instead of parsing
     * these strings.
     */
    static volatile List<String> wrenchWhitelist = List.of("#forge:tools/wrench", "#c:tools/wrench", "#forge:wrenches");

    // SEND_PACKET_ON_CLIENT=false：客户端只取消事件，拆卸由服务端执行。
    private static final boolean SEND_PACKET_ON_CLIENT = false;

    // ===== TOML 配置（Forge Spec） =====
    static final ForgeConfigSpec CONFIG_SPEC;
    /**
     * These spec handles are read only in onConfig, never from the event handler.
     */
    private static final ForgeConfigSpec.BooleanValue CFG_ENABLE;
    private static final ForgeConfigSpec.BooleanValue CFG_INVENTORY_FIRST;
    private static final ForgeConfigSpec.BooleanValue CFG_OFFHAND;
    private static final ForgeConfigSpec.BooleanValue CFG_REDSTONE_LOCK;
    /**
     * Each list element must pass the defineList predicate (a non-empty String).
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> CFG_TARGET_MODIDS;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> CFG_BLOCK_BLACKLIST;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> CFG_WHITELIST;

    static {
        // Each push/pop pair opens a TOML table, so keys land under [general] and [wrench].
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.push("general");
        CFG_ENABLE = b.comment("Allow sneak + right-click to dismantle.")
                .define("enableDismantle", true);
        CFG_INVENTORY_FIRST = b.comment("Put block in inventory first; drop on ground when full.")
                .define("dismantleInventoryFirst", true);
        CFG_OFFHAND = b.comment("Allow a wrench held in the off hand.")
                .define("offhandAllow", true);
        CFG_REDSTONE_LOCK = b.comment("Block dismantling while powered by redstone.")
                .define("redstoneLock", false);
        CFG_TARGET_MODIDS = b.comment("Mod namespaces whose machines are dismantled.")
                .defineList("targetModIds", List.of("industrialforegoing", "industrialforegoingsouls", "ifeu"),
                        o -> o instanceof String s && !s.isEmpty());
        // Examples: "#forge:ores" is a block tag, "somemod:*" a whole namespace, "somemod:pump"
        // one exact block.
        CFG_BLOCK_BLACKLIST = b.comment("Blocks never dismantled. '#'=block tag, 'modid:*'=whole namespace, no prefix=exact block id.")
                .defineList("blockBlacklist", List.of(), o -> o instanceof String s && !s.isEmpty());
        b.pop();
        b.push("wrench");
        CFG_WHITELIST = b.comment("Wrench items. '#' prefix = tag; no prefix = exact item id.")
                .defineList("whitelist", List.of("#forge:tools/wrench", "#c:tools/wrench", "#forge:wrenches"),
                        o -> o instanceof String s && !s.isEmpty());
        b.pop();
        // Built once at class load and registered by the constructor.
        CONFIG_SPEC = b.build();
    }

    // ===== 缓存（配置预先解析为集合，不在每次右键时逐条 parse） =====
    // 扳手：itemStrings -> ResourceLocation + TagKey<Item>
    private static volatile Set<ResourceLocation> itemCache = new HashSet<>();
    /**
     * Written only by rebuildCache as complete new sets, so a reader on the event thread sees
     * either the old set or the new one, never a half-filled one.
     */
    private static volatile Set<TagKey<Item>> tagCache = new HashSet<>();
    // 方块黑名单：blockStrings -> 标准化 ResourceLocation + modid 前缀集合 + BlockTag 集合
    private static volatile Set<ResourceLocation> blockCache = new HashSet<>();
    /**
     * Holds bare namespaces with the ":*" suffix already stripped.
     */
    private static volatile Set<String> blockNsWildcard = new HashSet<>();
    private static volatile Set<TagKey<Block>> blockTagCache = new HashSet<>();

    /**
     * EVENT_BUS.register(this) is what lets the instance method onRightClickBlock receive events.
     */
    public IFWC() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CONFIG_SPEC);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onConfig);
        MinecraftForge.EVENT_BUS.register(this);
        // Parses the field defaults, because the config file has not been loaded yet at this
        // point.
        rebuildCache(); // 首次装载同步读取
        LOGGER.info("[IFWC] 已加载。手持扳手潜行 + 右键工业先锋方块即可拆卸。");
    }

    /** TOML 加载/热重载 -> 回写 volatile 字段并重建扳手缓存。 */
    private void onConfig(ModConfigEvent event) {
        // Skips events whose config belongs to a different mod id.
        if (!MOD_ID.equals(event.getConfig().getModId())) return;
        enableDismantle = CFG_ENABLE.get();
        dismantleInventoryFirst = CFG_INVENTORY_FIRST.get();
        offhandAllow = CFG_OFFHAND.get();
        redstoneLock = CFG_REDSTONE_LOCK.get();
        // Copied into new ArrayLists so the fields hold plain List<String> snapshots taken from
        // the spec's List<? extends String>.
        targetModIds = new ArrayList<>(CFG_TARGET_MODIDS.get());
        blockBlacklist = new ArrayList<>(CFG_BLOCK_BLACKLIST.get());
        wrenchWhitelist = new ArrayList<>(CFG_WHITELIST.get());
        // Must come after the list assignments above, since it parses wrenchWhitelist and
        // blockBlacklist.
        rebuildCache();
        LOGGER.info("[IFWC] 配置已加载：enable={}, whitelist={}", enableDismantle, wrenchWhitelist);
    }

    // ===== 核心事件 =====
    /**
     * 潜行 + 右键目标 mod 方块时，若主(可选副)手持扳手，则取消原版交互，
     * 替换为"拆卸机器 + 返还机器本体"。
     *
     * 放行（不取消事件）的情况：
     *   开关关闭；非潜行；无扳手；非目标 mod 方块；在方块黑名单中；
     *   方块无对应物品；redstoneLock 且被红石供电。
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Every early return leaves the event uncancelled, so other handlers and the normal
        // interaction proceed unchanged.
        Level level = event.getWorld();
        // ① 总开关
        if (!enableDismantle) return;
        // ② 必须潜行
        Player player = event.getPlayer();
        if (!player.m_6144_()) return;
        // ③ 主手(可选副手)寻找扳手；找不到就静默跳过，不取消任何事件
        ItemStack wrench = findWrench(player, event.getItemStack());
        // findWrench signals "no wrench" with the empty stack rather than null.
        if (wrench.m_41619_()) return;

        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();
        // ④ 仅拆目标 mod 方块
        ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(block);
        // isTargetBlock also rejects a null id, so the later checks can assume a registered block.
        if (!isTargetBlock(blockId)) return;
        // ⑤ 黑名单
        if (isBlacklisted(blockId, block)) return;
        // ⑥ 排除没有对应物品的方块
        if (block.m_5456_() == Items.f_41852_) return;
        // ⑦ redstone 锁
        if (redstoneLock && level.m_46753_(pos)) return;

        // ⑧ 通过全部检查 -> 接管本次右键
        if (level.m_5776_()) {
            // 客户端：取消事件抑制原版交互，由服务端执行拆卸
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        // 服务端执行拆卸：挥手动画 -> 吐 BE 物品 -> 移除方块 -> 掉本体 -> 同步容器
        event.setCanceled(true);
        // Only this branch changes the world; the client branch just suppresses the normal
        // interaction.
        event.setCancellationResult(InteractionResult.SUCCESS);
        // Swings the hand that fired the event, which may differ from the hand holding the wrench
        // when the off hand is allowed.
        player.m_21011_(event.getHand(), true);
        dismantle(level, pos, state, block, player);
        // Runs last so that it follows the inventory insertion done inside dismantle.
        player.f_36096_.m_182423_();
    }

    /** 主手扳手优先；找不到且开关开启时检查副手；都无返回 EMPTY。 */
    private static ItemStack findWrench(Player player, ItemStack mainHand) {
        // mainHand is whatever stack the event reports; it is checked before the off-hand slot is
        // looked at.
        if (isWrench(mainHand)) return mainHand;
        if (offhandAllow) {
            ItemStack off = player.m_21120_(InteractionHand.OFF_HAND);
            if (isWrench(off)) return off;
        }
        return ItemStack.f_41583_;
    }

    /** 扳手白名单判定：空则否；缓存命中即是；否则遍历 Tag 集合。 */
    private static boolean isWrench(ItemStack stack) {
        if (stack.m_41619_()) return false;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Exact ids are a constant-time set lookup; tags fall back to a linear scan of tagCache.
        if (id != null && itemCache.contains(id)) return true;
        for (TagKey<Item> tag : tagCache) {
            if (stack.m_204117_(tag)) return true;
        }
        return false;
    }

    /** 方块 mod 命名空间是否在机器目标集中。 */
    private static boolean isTargetBlock(ResourceLocation blockId) {
        // Compares only the namespace part of the id, so every block of a listed mod qualifies.
        return blockId != null && targetModIds.contains(blockId.m_135827_());
    }

    /** 黑名单：精确 ID / 命名空间通配 / 方块 Tag 命中则排除。 */
    private static boolean isBlacklisted(ResourceLocation blockId, Block block) {
        if (blockId == null) return false;
        // Checked in order exact id, namespace wildcard, block tag; any single hit excludes the
        // block.
        if (blockCache.contains(blockId)) return true;
        if (blockNsWildcard.contains(blockId.m_135827_())) return true;
        // 方块 Tag：用默认状态测试方块是否在标签内
        for (TagKey<Block> tag : blockTagCache) {
            if (block.m_49966_().m_204336_(tag)) return true;
        }
        return false;
    }

    // ===== 执行拆卸 =====
    /** 掉落机器内物品(Capability) -> 移除方块 -> 掉落本体。 */
    private static void dismantle(Level level, BlockPos pos, BlockState state, Block block, Player player) {
        // Centre of the block, e.g. pos (3, 64, -2) gives (3.5, 64.5, -1.5) for every drop.
        double x = pos.m_123341_() + 0.5D, y = pos.m_123342_() + 0.5D, z = pos.m_123343_() + 0.5D;
        // 1) 机器自身物品：把 BlockEntity 的 ItemHandler 所有格子作为实体掉落
        BlockEntity be = level.m_7702_(pos);
        if (be != null) {
            be.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY).ifPresent(itemHandler -> {
                // getSlots is re-read on each pass, and the i-- below can revisit the same slot.
                for (int i = 0; i < itemHandler.getSlots(); i++) {
                    ItemStack s = itemHandler.getStackInSlot(i);
                    if (s.m_41619_()) continue;
                    // 先 extract；若 handler 拒绝移除，退回"置空替换"并掉落副本。
                    ItemStack taken = itemHandler.extractItem(i, Integer.MAX_VALUE, false);
                    if (taken.m_41619_()) {
                        if (itemHandler instanceof IItemHandlerModifiable modifiable) {
                            modifiable.setStackInSlot(i, ItemStack.f_41583_);
                        }
                        taken = s.m_41777_();
                    }
                    Containers.m_18992_(level, x, y, z, taken);
                    // Bulk storage: read a lowered slot again.
                    if (itemHandler.getStackInSlot(i).m_41613_() < s.m_41613_()) i--;
                }
            });
        }
        // 2) 移除方块（不掉原本体，再手动掉 asItem），并播放破坏效果
        level.m_7471_(pos, false);
        level.m_46796_(2001, pos, Block.m_49956_(state));
        // 3) 机器本体：创造不掉；生存优先放入背包，背包满则落地。
        if (player.m_7500_()) return;
        ItemStack drop = new ItemStack(block);
        // With dismantleInventoryFirst off, or when add returns false, the item falls to the
        // ground at the block centre.
        if (dismantleInventoryFirst && player.m_150109_().m_36054_(drop)) return;
        ItemEntity entity = new ItemEntity(level, x, y, z, drop);
        entity.m_32060_();
        level.m_7967_(entity);
    }

    // ===== 构建缓存（拆成前缀集合，不在每次右键时逐条 parse） =====
    private static void rebuildCache() {
        // 扳手：itemStrings -> ResourceLocation(精确) + TagKey<Item>(# 前缀)
        Set<ResourceLocation> items = new HashSet<>();
        // Filled as locals and assigned only at the end, so readers never see a partly built set.
        Set<TagKey<Item>> tags = new HashSet<>();
        for (String raw : wrenchWhitelist) {
            if (raw.startsWith("#")) {
                // Entries that parse to null are dropped without any log message.
                ResourceLocation rl = ResourceLocation.m_135820_(raw.substring(1));
                // Built against the item registry, e.g. "#forge:tools/wrench" becomes the item tag
                // forge:tools/wrench.
                if (rl != null) tags.add(TagKey.m_203882_(ForgeRegistries.ITEMS.getRegistryKey(), rl));
            } else {
                ResourceLocation rl = ResourceLocation.m_135820_(raw);
                if (rl != null) items.add(rl);
            }
        }
        itemCache = items;
        tagCache = tags;
        // 方块黑名单：blockStrings -> 精确ID / modid:* 通配 / #方块Tag
        Set<ResourceLocation> blocks = new HashSet<>();
        Set<String> nsWildcards = new HashSet<>();
        Set<TagKey<Block>> blockTags = new HashSet<>();
        for (String raw : blockBlacklist) {
            if (raw.startsWith("#")) {
                ResourceLocation rl = ResourceLocation.m_135820_(raw.substring(1));
                // Same parsing as the wrench tags, but against the block registry.
                if (rl != null) blockTags.add(TagKey.m_203882_(ForgeRegistries.BLOCKS.getRegistryKey(), rl));
            } else if (raw.endsWith(":*")) {
                // 命名空间通配：worldgen:* -> worldgen（命名空间非法时解析返回空 -> 跳过）
                String ns = raw.substring(0, raw.length() - 2);
                // The fixed path "tmp" means only the namespace can make this parse fail; the
                // parsed location itself is discarded.
                if (ResourceLocation.m_135820_(ns + ":tmp") != null) nsWildcards.add(ns);
            } else {
                ResourceLocation rl = ResourceLocation.m_135820_(raw);
                // Entries ending in ":*" never reach this branch, because the wildcard branch
                // above catches them first.
                if (rl != null) blocks.add(rl);
            }
        }
        // Published last, after all three sets are complete.
        blockCache = blocks;
        blockNsWildcard = nsWildcards;
        blockTagCache = blockTags;
    }
}
