/*
 * Builds the container menu for a minion's MINION_SLOTS equipment slots followed by the player's
 * 36 inventory slots, in one of three modes chosen by constructor. For a minion in the world,
 * slots write straight into its MinionData.equipment, and closing reapplies equipment effects and
 * upgrades, then syncs clients. For a pouch entry, slots edit a separate MinionEquipment loaded
 * from the entry's NBT, and closing writes it back through MinionPouch.replaceData. The buffer
 * constructor fills slots from an empty container whose contents arrive from the server.
 * Shift-moves and slot rules rely on the order part slots, backpack slots, player slots.
 */
package com.dalrivel.menu;

import com.dalrivel.DalriVel;
import com.dalrivel.capability.MinionData;
import com.dalrivel.capability.MinionPouch;
import com.dalrivel.minion.MinionEquipment;
import com.dalrivel.minion.MinionEquipmentEffects;
import com.dalrivel.minion.MinionHelper;
import com.dalrivel.minion.MinionUpgradeService;
import com.dalrivel.network.ModNetwork;
import com.dalrivel.registry.ModMenus;

import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;

import org.jetbrains.annotations.Nullable;

/**
 * 傀儡装备菜单。
 *
 * 布局：6 个部位槽（头/胸/腿/脚/主手/副手，3 列 × 2 行），其下 24 格背包槽（3 行 × 8 列），
 * 再下是玩家主背包与快捷栏。
 *
 * 数据两态：
 * - 参战傀儡：槽位直连其 MinionData.equipment，关闭时执行 {@link MinionEquipmentEffects#apply} 并同步客户端；
 * - 栏中傀儡：槽位操作 {@link MinionPouch.StoredMinion} 的装备副本，关闭时回写胶囊。
 */
public class MinionEquipmentMenu extends AbstractContainerMenu {

    /** 傀儡槽数：0-5 部位槽，6-29 背包槽；其后为玩家背包 */
    public static final int MINION_SLOTS = MinionEquipment.DEFAULT_SLOTS;

    /** 面板像素尺寸 */
    public static final int PANEL_W = 186;
    public static final int PANEL_H = 252;

    /**
     * Backs every minion slot; its class decides where edits land: the live MinionData, the pouch
     * copy, or an empty client-side equipment.
     */
    private final Container minionContainer;
    /** 参战态的实体 id，栏中态为 -1 */
    private final int minionEntityId;
    @Nullable
    private final Mob minion;
    /** 栏中态才有 */
    @Nullable
    private final UUID pouchId;
    @Nullable
    private final MinionPouch pouch;
    @Nullable
    private final MinionPouch.StoredMinion stored;
    /**
     * True only for the buffer constructor; it makes the validity check always pass, since the
     * client menu holds no pouch or data to check.
     */
    private final boolean clientSide;

    /**
     * 参战傀儡态：槽位直连 MinionData.equipment。
     */
    public MinionEquipmentMenu(int containerId, Inventory playerInventory, Mob minion, MinionData data) {
        super(ModMenus.MINION_EQUIPMENT.get(), containerId);
        this.minion = minion;
        this.minionEntityId = minion.m_19879_();
        this.pouchId = null;
        this.pouch = null;
        this.stored = null;
        this.clientSide = false;
        // this::m_6199_ is passed as the change callback so every edit through the container
        // reaches the menu; the pouch constructor passes no callback and relies on its container's
        // dirty flag instead.
        this.minionContainer = new MinionBackedContainer(data.equipment(), this::m_6199_);
        addMinionSlots();
        addPlayerSlots(playerInventory);
    }

    /**
     * 栏中傀儡态：槽位操作 StoredMinion 的装备副本，关闭时回写胶囊。
     */
    public MinionEquipmentMenu(int containerId, Inventory playerInventory,
                               MinionPouch pouch, MinionPouch.StoredMinion stored) {
        super(ModMenus.MINION_EQUIPMENT.get(), containerId);
        this.minion = null;
        this.minionEntityId = -1;
        this.pouchId = stored.id();
        this.pouch = pouch;
        this.stored = stored;
        this.clientSide = false;
        // The container copies equipment out of the stored entry's NBT here, so edits do not reach
        // the pouch until a flush.
        this.minionContainer = new PouchBackedContainer(pouch, stored);
        addMinionSlots();
        addPlayerSlots(playerInventory);
    }

    /**
     * 客户端打开态：buf 依次为实体 id、是否栏中态，栏中态再带 UUID。
     * 客户端用空装备容器填槽，槽位内容由服务端同步过来。
     */
    public MinionEquipmentMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        super(ModMenus.MINION_EQUIPMENT.get(), containerId);
        // Reads must follow the server's write order exactly: int id, boolean, then a UUID only
        // when the boolean is true; any other order misreads the buffer.
        this.minionEntityId = buf.readInt();
        boolean isStored = buf.readBoolean();
        this.clientSide = true;
        this.pouchId = isStored ? buf.m_130259_() : null;
        this.pouch = null;
        this.stored = null;
        if (isStored) {
            this.minion = null; // 栏中傀儡不在世界中，没有实体
        } else {
            // For an in-world minion the entity is looked up by the read id; if it is missing or
            // not a Mob, minion stays null.
            Entity e = playerInventory.f_35978_.m_9236_().m_6815_(minionEntityId);
            this.minion = e instanceof Mob ? (Mob) e : null;
        }
        // Client slots use a fresh empty MinionEquipment and no callback, so nothing written here
        // reaches any minion.
        this.minionContainer = new MinionBackedContainer(new MinionEquipment(), null);
        addMinionSlots();
        addPlayerSlots(playerInventory);
    }

    // ======== 槽位布局 ========

    private void addMinionSlots() {
        // Part slots sit three per row, 20 px apart, from y 20; e.g. index 4 is col 1, row 1, at
        // (28, 40). Backpack slot ARMOR_SLOTS + k sits at col k % 8, row k / 8 from y 80, so k = 9
        // lands at (28, 100).
        int left = 8;
        // 部位区：6 个部位槽，3 列 × 2 行
        for (int i = 0; i < MinionEquipment.ARMOR_SLOTS; i++) {
            int col = i % 3;
            int row = i / 3;
            addSlot(new MinionSlot(minionContainer, i,
                    left + col * 20,
                    20 + row * 20));
        }
        // 背包区：24 槽，3 行 × 8 列
        for (int i = MinionEquipment.ARMOR_SLOTS; i < MINION_SLOTS; i++) {
            int idx = i - MinionEquipment.ARMOR_SLOTS;
            int col = idx % 8;
            int row = idx / 8;
            addSlot(new MinionSlot(minionContainer, i,
                    left + col * 20,
                    80 + row * 20));
        }
    }

    /**
     * 玩家主背包（索引 9-35，3 行 × 9 列）与快捷栏（索引 0-8）。
     */
    private void addPlayerSlots(Inventory playerInventory) {
        // Main inventory uses inventory indices 9 to 35 in three rows from y 166; the hotbar sits
        // at 166 + 54 + 6 = 226, and being added last it ends the menu's slot list.
        int invY0 = 166;
        // 主背包
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9,
                        8 + col * 18, invY0 + row * 18));
            }
        }
        // 快捷栏
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, invY0 + 3 * 18 + 6));
        }
    }

    // ======== Menu 核心 ========

    public int minionEntityId() {
        return minionEntityId;
    }

    @Override
    public boolean m_6875_(Player player) {
        // 不做距离校验；只要求傀儡仍存活且仍为傀儡，或栏中条目仍在胶囊里
        if (clientSide) return true;
        // In-world mode stays valid while the Mob's own check passes and it still has MinionData;
        // pouch mode stays valid while the pouch still finds the entry by id.
        if (minion != null) {
            return minion.m_6084_() && MinionHelper.getTamed(minion) != null;
        }
        if (pouch != null && pouchId != null) {
            return pouch.byId(pouchId) != null;
        }
        // Reached only if neither a minion nor a pouch is held, which leaves nothing to check.
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int slotIndex) {
        Slot slot = f_38839_.get(slotIndex);
        // A slot holding an empty stack skips to the final empty return; a null slot enters the
        // block but also returns empty.
        if (slot == null || !slot.m_7993_().m_41619_()) {
            ItemStack result = ItemStack.f_41583_;
            if (slot != null) {
                ItemStack stack = slot.m_7993_();
                // result is copied before moving, so the caller gets what was in the slot even
                // though stack is shrunk in place by the move.
                result = stack.m_41777_();
                boolean moved = false;
                // Indices below MINION_SLOTS are minion slots because they were added before the
                // player slots.
                if (slotIndex < MINION_SLOTS) {
                    // 傀儡槽→玩家背包（倒序填入，先快捷栏）
                    moved = m_38903_(stack, MINION_SLOTS, this.f_38839_.size(), true);
                } else {
                    // 玩家背包→傀儡槽：按部位入槽
                    moved = quickMoveIntoMinionSlots(stack);
                }
                if (!moved) {
                    // Returning empty when nothing moved tells the caller the shift-move is
                    // finished.
                    return ItemStack.f_41583_;
                }
                if (stack.m_41619_()) {
                    slot.m_5852_(ItemStack.f_41583_);
                } else {
                    slot.m_6654_();
                }
                // Calls the container's change hook, which sets dirty in pouch mode or fires the
                // menu callback in live mode.
                minionContainer.m_6596_();
            }
            return result;
        }
        return ItemStack.f_41583_;
    }

    /**
     * Shift 点击放入傀儡槽：装备类物品只进对应部位槽；其他物品放进背包区（6-29）。
     */
    private boolean quickMoveIntoMinionSlots(ItemStack stack) {
        // Gear never falls back to the backpack: if its part slot is full or unmapped, the move
        // fails; e.g. a second helmet with slot 0 taken stays where it is, since part slots hold
        // one item.
        EquipmentSlot part = equipmentPartOf(stack);
        if (part != null) {
            int target = PART_SLOT.getOrDefault(part, -1);
            if (target >= 0 && target < MINION_SLOTS) {
                // 只往对应部位槽里塞
                if (m_38903_(stack, target, target + 1, false)) return true;
            }
            return false; // 部位槽放不下就不移动
        }
        // 非装备物品：放进背包区
        return m_38903_(stack, MinionEquipment.ARMOR_SLOTS, MINION_SLOTS, false);
    }

    /** 装备部位→槽索引 */
    private static final Map<EquipmentSlot, Integer> PART_SLOT =
            Map.of(
                    EquipmentSlot.HEAD, 0, EquipmentSlot.CHEST, 1,
                    EquipmentSlot.LEGS, 2, EquipmentSlot.FEET, 3,
                    EquipmentSlot.MAINHAND, 4, EquipmentSlot.OFFHAND, 5);

    /** 按物品类型判定所属装备部位；非装备类物品返回 null。 */
    @Nullable
    private static EquipmentSlot equipmentPartOf(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return null;
        // An item counts as gear only if it is Equipable or one of the listed weapon, tool or
        // shield types; anything else returns null and goes to the backpack, whatever slot
        // m_147233_ would name for it.
        if (!(stack.m_41720_() instanceof Equipable) // 护甲等可穿戴物
                && !(stack.m_41720_() instanceof SwordItem || stack.m_41720_() instanceof TieredItem
                || stack.m_41720_() instanceof BowItem // 武器与工具：剑/工具/弓/弩/三叉戟/盾
                || stack.m_41720_() instanceof CrossbowItem
                || stack.m_41720_() instanceof TridentItem
                || stack.m_41720_() instanceof ShieldItem)) return null;
        // Any Throwable from m_147233_ is swallowed, and the item is then treated as non-gear.
        try {
            return LivingEntity.m_147233_(stack);
        } catch (Throwable t) { return null; }
    }

    @Override
    public void m_6877_(Player player) {
        // super runs first; then a pouch copy is written back even if unchanged, and a live minion
        // gets effects, upgrades and finally the sync, so the sent data follows both services.
        super.m_6877_(player);
        if (minionContainer instanceof PouchBackedContainer pouchContainer) {
            // 关闭栏中态：装备整体回写到胶囊
            pouchContainer.forceFlush();
        }
        if (minion != null) {
            // 关闭参战态：应用装备效果
            MinionData data = MinionHelper.getTamed(minion);
            // Skipped when the Mob lost its MinionData while the menu was open.
            if (data != null) {
                MinionEquipmentEffects.apply(minion, data);
                MinionUpgradeService.apply(minion, data);
                // 同步给追踪该傀儡的客户端
                ModNetwork.syncToTracking(minion, data);
            }
        }
    }

    /**
     * 傀儡槽：前 6 格绑定装备部位 {@link #part}，只收对应部位的物品；其余为不限部位的背包槽。
     */
    private static final class MinionSlot extends Slot {

        @Nullable
        private final EquipmentSlot part;

        MinionSlot(Container container, int index, int x, int y) {
            // The part comes from the index alone, so indices 0 to 5 get parts and every later
            // index gets null.
            this(container, index, x, y, slotPartOf(index));
        }

        MinionSlot(Container container, int index, int x, int y, @Nullable EquipmentSlot part) {
            super(container, index, x, y);
            this.part = part;
        }

        /** 槽索引→装备部位；背包槽返回 null。 */
        @Nullable
        static EquipmentSlot slotPartOf(int index) {
            return switch (index) {
                case 0 -> EquipmentSlot.HEAD;
                case 1 -> EquipmentSlot.CHEST;
                case 2 -> EquipmentSlot.LEGS;
                case 3 -> EquipmentSlot.FEET;
                case 4 -> EquipmentSlot.MAINHAND;
                case 5 -> EquipmentSlot.OFFHAND;
                default -> null; // 背包槽：不限部位
            };
        }

        @Nullable
        EquipmentSlot part() {
            return part;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Backpack slots use the default rule; part slots accept an empty stack or one that
            // fits approves for their part.
            if (part == null) return super.m_5857_(stack);
            return stack == null || stack.m_41619_() || fits(part, stack);
        }

        @Override
        public int m_6641_() {
            // Both limits are 1, so each minion slot holds a single item whatever the stack's own
            // maximum.
            return 1; // 每个槽最多 1 件
        }

        @Override
        public int m_5866_(ItemStack stack) {
            return 1;
        }
    }

    /**
     * 物品能否放入 part 部位槽，按 {@link LivingEntity#m_147233_} 判定：
     * 护甲部位精确匹配；主手收主手与副手物品；副手收任何非护甲物品。
     * 空栈或 part 为 null 时放行。
     */
    public static boolean fits(EquipmentSlot part, ItemStack stack) {
        // Example: if m_147233_ gives MAINHAND for a stack, it fits MAINHAND and OFFHAND but not
        // HEAD; a stack it gives HEAD for fits only HEAD.
        if (stack == null || stack.m_41619_() || part == null) return true;
        EquipmentSlot where;
        try {
            where = LivingEntity.m_147233_(stack);
        } catch (Throwable t) {
            return true; // 判定失败时放行
        }
        return switch (part) {
            case HEAD, CHEST, LEGS, FEET -> where == part; // 护甲部位精确匹配
            case MAINHAND -> where == EquipmentSlot.MAINHAND || where == EquipmentSlot.OFFHAND; // 主手收主手与副手物品
            case OFFHAND -> where != EquipmentSlot.HEAD && where != EquipmentSlot.CHEST
                    && where != EquipmentSlot.LEGS && where != EquipmentSlot.FEET; // 副手收任何非护甲物品
        };
    }

    /**
     * 栏中态：槽位操作 {@link MinionPouch.StoredMinion} 的装备副本，关闭时整体回写。
     */
    private static final class PouchBackedContainer implements Container {

        private final MinionPouch pouch;
        private final MinionPouch.StoredMinion stored;
        /**
         * The container's own copy; the pouch sees changes only when flush calls replaceData.
         */
        private final MinionEquipment equipment = new MinionEquipment();
        /**
         * Set by every write and by the change hook; flush clears it before writing.
         */
        private boolean dirty;

        PouchBackedContainer(MinionPouch pouch, MinionPouch.StoredMinion stored) {
            this.pouch = pouch;
            this.stored = stored;
            CompoundTag data = stored.dataNbt();
            // With no data or no equipment key, the copy stays empty.
            if (data != null && data.m_128441_("equipment")) {
                equipment.load((CompoundTag) data.m_128423_("equipment"));
            }
            this.dirty = false;
        }

        /**
         * 回写装备 NBT：以胶囊中该傀儡的 data 为基底，只替换 equipment 一键，
         * 再用 {@code replaceData} 换掉条目。
         */
        void flush() {
            if (!dirty) return;
            // Cleared first, so a later flush with no new edits returns at once.
            dirty = false;
            // 基底优先取胶囊中的最新条目
            CompoundTag base = null;
            // The base prefers the pouch's current entry over the snapshot held since opening, so
            // other keys changed in the pouch meanwhile are kept and only equipment is replaced.
            MinionPouch.StoredMinion latest = pouch.byId(stored.id());
            if (latest != null && latest.dataNbt() != null) {
                base = latest.dataNbt().m_6426_();
            } else if (stored.dataNbt() != null) {
                base = stored.dataNbt().m_6426_();
            }
            // With no NBT from either source, a new tag holding only equipment is written.
            if (base == null) base = new CompoundTag();
            base.m_128365_("equipment", equipment.save());
            pouch.replaceData(stored.id(), base);
            // 仅在调试日志开启时输出
            if (!DalriVel.LOGGER.isDebugEnabled()) return;
            DalriVel.LOGGER.debug(
                    "[Pact Minions] pouch flush: 非空槽位={}", equipment.countNonEmpty());
        }

        /** 强制回写（关闭时调）：无论 dirty 与否都写回。 */
        void forceFlush() {
            // Setting dirty first makes flush write unconditionally, even when no slot was
            // touched.
            dirty = true;
            flush();
        }

        @Override public int m_6643_() { return MINION_SLOTS; }
        @Override public boolean m_7983_() { return false; }

        @Override public ItemStack m_8020_(int slot) { return equipment.get(slot); }

        @Override
        public ItemStack m_8016_(int slot) {
            // Returns whatever the slot held and leaves it empty.
            ItemStack cur = equipment.get(slot);
            equipment.set(slot, ItemStack.f_41583_);
            dirty = true;
            return cur;
        }

        @Override
        public ItemStack m_7407_(int slot, int amount) {
            // Splits off up to amount: a count of 3 with amount 1 returns 1 and leaves a copy of
            // 2, while amount 64 on a count of 1 returns 1 and empties the slot.
            ItemStack cur = equipment.get(slot);
            if (cur.m_41619_()) return ItemStack.f_41583_;
            int take = Math.min(amount, cur.m_41613_());
            ItemStack out = cur.m_41777_();
            out.m_41764_(take);
            int left = cur.m_41613_() - take;
            if (left <= 0) equipment.set(slot, ItemStack.f_41583_);
            else {
                ItemStack rem = cur.m_41777_();
                rem.m_41764_(left);
                equipment.set(slot, rem);
            }
            dirty = true;
            return out;
        }

        @Override
        public void m_6836_(int slot, ItemStack stack) {
            equipment.set(slot, stack);
            dirty = true;
        }

        @Override public void m_6596_() { dirty = true; }
        /**
         * Always true; validity is decided by the menu's own check, not here.
         */
        @Override public boolean m_6542_(Player player) { return true; }
        @Override public void m_5856_(Player player) {}
        @Override public void m_6211_() { for (int i = 0; i < MINION_SLOTS; i++) equipment.set(i, ItemStack.f_41583_); dirty = true; }
    }

    /** 参战态与客户端：槽位直连 {@link MinionData#equipment()} 或客户端的空装备。 */
    private static final class MinionBackedContainer implements Container {

        private final MinionEquipment equipment;
        /**
         * The menu's callback on the server; null for the client container.
         */
        @Nullable private final Consumer<Container> onChanged;

        MinionBackedContainer(MinionEquipment equipment, @Nullable Consumer<Container> onChanged) {
            this.equipment = equipment;
            this.onChanged = onChanged;
        }

        /** 装备变化时通知菜单；客户端态回调为 null。 */
        private void notifyChanged() {
            if (onChanged != null) onChanged.accept(this);
        }

        @Override public int m_6643_() { return MINION_SLOTS; }
        @Override public boolean m_7983_() { return false; }

        @Override public ItemStack m_8020_(int slot) { return equipment.get(slot); }

        @Override
        public ItemStack m_8016_(int slot) {
            ItemStack cur = equipment.get(slot);
            equipment.set(slot, ItemStack.f_41583_);
            notifyChanged();
            return cur;
        }

        @Override
        public ItemStack m_7407_(int slot, int amount) {
            // Same split as in the pouch container, but the change is signalled through
            // notifyChanged instead of a dirty flag.
            ItemStack cur = equipment.get(slot);
            if (cur.m_41619_()) return ItemStack.f_41583_;
            int take = Math.min(amount, cur.m_41613_());
            ItemStack out = cur.m_41777_();
            out.m_41764_(take);
            int left = cur.m_41613_() - take;
            if (left <= 0) {
                equipment.set(slot, ItemStack.f_41583_);
            } else {
                ItemStack rem = cur.m_41777_();
                rem.m_41764_(left);
                equipment.set(slot, rem);
            }
            notifyChanged();
            return out;
        }

        @Override
        public void m_6836_(int slot, ItemStack stack) {
            equipment.set(slot, stack);
            notifyChanged();
        }

        @Override public void m_6596_() { notifyChanged(); }
        @Override public boolean m_6542_(Player player) { return true; }
        @Override public void m_5856_(Player player) {}
        /**
         * Empties all MINION_SLOTS entries and fires a single notification after the loop.
         */
        @Override public void m_6211_() { for (int i = 0; i < MINION_SLOTS; i++) equipment.set(i, ItemStack.f_41583_); notifyChanged(); }
    }
}
