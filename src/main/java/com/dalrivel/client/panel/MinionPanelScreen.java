/*
 * Client-side management screen for the player's minions, laid out in three columns: a scrollable
 * roster list, a preview of the selected entry, and five attribute rows. Setup computes a
 * PanelLayout from the screen size, places every button from it, then asks the server for a roster
 * and faction sync. Each frame the render method rebuilds the list only when ClientMinionCache's
 * roster version, the summons toggle or a dirty flag changed, reapplies cached entity data, and
 * draws preview, stats and attributes from the selected entry's CompoundTag. Minion actions
 * (store, release, allocate, mode, equip) only send packets; their results come back through the
 * caches on later frames.
 */
package com.dalrivel.client.panel;

import com.dalrivel.DalriVel;
import com.dalrivel.capability.MinionMode;
import com.dalrivel.client.ClientConfigCache;
import com.dalrivel.client.ClientFactionCache;
import com.dalrivel.client.ClientMinionCache;
import com.dalrivel.config.PactConfig;
import com.dalrivel.network.FactionActionPacket;
import com.dalrivel.network.MinionActionPacket;
import com.dalrivel.network.MinionEquipPacket;
import com.dalrivel.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * 召唤物管理面板：自适应三栏布局，列表 / 预览 / 属性。
 *
 * 主要布局参数由 PanelLayout 计算
 */
@OnlyIn(Dist.CLIENT)
public class MinionPanelScreen extends Screen {

    /** 文字固定浅，不靠主题（深浅无关都清楚）。*/
    private static final int COLOR_TEXT = 0xFFD6DDE8;
    /**
     * COLOR_VALUE is used for the selected row's name and the preview caption, COLOR_MUTED for
     * level labels, stored entries and hints, and COLOR_ACCENT for the selection stripe.
     */
    private static final int COLOR_VALUE = 0xFFFFFFFF;
    private static final int COLOR_MUTED = 0xFF8B97A6;
    private static final int COLOR_ACCENT = 0xFF7FC4FF;

    /**
     * Restored by the close method, so both the Done button and the E key go back to this screen
     * instead of closing the UI.
     */
    private final Screen parent;
    private PanelLayout layout;

    /**
     * Rebuilt from ClientMinionCache.visible(showSummons); it mixes stored (pouch) entries and
     * live entity entries.
     */
    private final List<PanelEntry> minions = new ArrayList<>();
    /**
     * Index into minions; -1 means the previously selected entry vanished, and any out-of-range
     * value makes currentEntry return null.
     */
    private int selected;
    /** 已分配未花费（展示用，由服务端同步决定）。*/
    private int pendingPoints;

    private Button storeButton;
    private Button releaseButton;

    /**
     * Index of the first visible list row; renderMinionList clamps it to 0..size-visible each
     * frame, so a shrinking list cannot leave it past the end.
     */
    private int listScroll;
    /** 是否在列表中显示召唤物。*/
    private boolean showSummons;
    private Button toggleSummonsButton;

    /**
     * Row i matches GROWTH_KEYS[i] and is also the attribute index sent with ALLOCATE.
     */
    private final AttributeRow[] attributeRows = new AttributeRow[5];
    private Button factionButton;
    private Button equipButton;
    /**
     * modeButton, prevButton and nextButton are created only when the layout has room for them, so
     * every later use checks them for null.
     */
    private Button modeButton;
    private Button prevButton;
    private Button nextButton;

    public MinionPanelScreen(Screen parent) {
        super(Component.m_237115_("dalrivel.panel.title"));
        this.parent = parent;
    }

    /**
     * Runs when the screen is set up: all widget positions come from the layout computed here, so
     * the render method only updates labels and active flags.
     */
    @Override
    protected void m_7856_() {
        layout = PanelLayout.compute(this.f_96543_, this.f_96544_);
        DalriVel.LOGGER.info(
                "[Pact Minions] 面板布局: 视口={}x{} 面板={}x{}@({},{}) 列[列表={} 预览={} 属性={}] 右端={} 面板右={}",
                f_96543_, f_96544_, layout.panelWidth(), layout.panelHeight(), layout.left(), layout.top(),
                layout.listWidth(), layout.previewWidth(), layout.attrWidth(),
                layout.attrX() + layout.attrWidth(), layout.left() + layout.panelWidth());
        // Forced so the list reflects the cache even if the version and toggle match an earlier
        // build.
        rebuildMinionList(true);

        int footerY = layout.footerY();
        int bh = layout.footerHeight();

        // ── 底栏：完成  ·  模式（右端）──
        int doneW = 54;
        // Done is right-aligned 54 px wide; the mode button fills from the attribute column to 3
        // px left of it, e.g. attrX 300 and doneX 400 give a 97 px mode button.
        int doneRight = layout.left() + layout.panelWidth() - layout.padding();
        int doneX = doneRight - doneW;
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> this.m_7379_()
        ).m_252987_(doneX, footerY, doneW, bh).m_253136_());
        int modeRight = doneX - 3;
        int modeLeft = layout.attrX();
        int modeW = Math.max(0, modeRight - modeLeft);
        // If the attribute column starts at or past that point there is no room, and modeButton
        // stays null.
        if (modeW > 0) {
            modeButton = Button.m_253074_(modeLabel(), b -> cycleMode()
            ).m_252987_(modeLeft, footerY, modeW, bh).m_253136_();
            this.m_142416_(modeButton);
        }

        // ── 底栏中列：收取 + 放生（窄时竖排）──
        int mLeft = layout.previewX();
        int mW = layout.previewWidth();
        int gap = 2;
        // Below 92 px the short labels are used; below 46 px the two buttons are stacked instead
        // of placed side by side.
        boolean narrowMid = mW < 92;
        Component storeLabel = Component.m_237115_(narrowMid ? "dalrivel.panel.store.short" : "dalrivel.panel.store");
        Component releaseLabel = Component.m_237115_(narrowMid ? "dalrivel.panel.release.short"
                : "dalrivel.panel.release");
        if (mW < 46) {
            // 极窄：上下两块，保证可点
            int half = Math.max(14, (bh - 1) / 2);
            storeButton = Button.m_253074_(storeLabel, b -> storeSelected()
            ).m_252987_(mLeft, footerY, Math.max(20, mW), half).m_253136_();
            releaseButton = Button.m_253074_(releaseLabel, b -> releaseSelected()
            ).m_252987_(mLeft, footerY + half + 1, Math.max(20, mW), half).m_253136_();
        } else {
            // Release takes the remainder so odd widths stay covered: mW 101 gives store 49 and
            // release 50 after the 2 px gap.
            int w2 = (mW - gap) / 2;
            storeButton = Button.m_253074_(storeLabel, b -> storeSelected()
            ).m_252987_(mLeft, footerY, w2, bh).m_253136_();
            releaseButton = Button.m_253074_(releaseLabel, b -> releaseSelected()
            ).m_252987_(mLeft + w2 + gap, footerY, mW - w2 - gap, bh).m_253136_();
        }
        // The capacity shown comes from ClientConfigCache, with the local PactConfig value passed
        // as the default.
        storeButton.m_257544_(Tooltip.m_257550_(Component.m_237110_("dalrivel.panel.store.tooltip",
                ClientConfigCache.getInt("pouch_capacity", PactConfig.POUCH_CAPACITY.get()))));
        this.m_142416_(storeButton);
        releaseButton.m_257544_(Tooltip.m_257550_(Component.m_237115_("dalrivel.panel.release.tooltip")));
        this.m_142416_(releaseButton);

        // ── 底栏左列：◀ ▶（窄列时不显示）+ 召唤物开关 ──
        int lLeft = layout.listX();
        // Two 20 px arrows at offsets 0 and 23 need 46 px, so they appear only when the list
        // column is at least 86 px wide.
        boolean showNav = layout.listWidth() >= 86;
        int afterNavX = showNav ? lLeft + 46 : lLeft;
        if (showNav) {
            // Using max(selected, 0) means that with no selection (-1) it asks for -1, which
            // select wraps to the last entry.
            prevButton = Button.m_253074_(Component.m_237113_("\u25c0"), b -> select(Math.max(this.selected, 0) - 1))
                    .m_252987_(lLeft, footerY, 20, bh).m_253136_();
            nextButton = Button.m_253074_(Component.m_237113_("\u25b6"), b -> select(this.selected + 1))
                    .m_252987_(lLeft + 23, footerY, 20, bh).m_253136_();
            this.m_142416_(prevButton);
            this.m_142416_(nextButton);
        }

        // The toggle fills the rest of the list column after the arrows, never narrower than 20
        // px.
        int tgW = Math.max(20, layout.listX() + layout.listWidth() - afterNavX);
        // Scroll is reset and the dirty flag set so the rebuild below runs even though force is
        // false; the label is then refreshed to the new state.
        toggleSummonsButton = Button.m_253074_(toggleSummonsLabel(), b -> {
            showSummons = !showSummons;
            listScroll = 0;
            rosterDirty = true;
            rebuildMinionList(false);
            b.m_93666_(toggleSummonsLabel());
        }).m_252987_(afterNavX, footerY, tgW, bh).m_253136_();
        toggleSummonsButton.m_257544_(Tooltip.m_257550_(Component.m_237115_("dalrivel.panel.summons.tooltip")));
        this.m_142416_(toggleSummonsButton);

        // ── 属性行：按可用高度均分 ──
        int attrX = layout.attrX();
        // Rows start 46 px below the panel top, below the title bar and the points header.
        int rowsTop = layout.top() + 10 + 8 + 20 + 8;
        int rowsHeight = layout.contentBottom() - rowsTop;
        // Row spacing splits the remaining height by five, clamped to 24..34, e.g. 140 px gives
        // 28; the row height itself is capped at 30.
        int rowGap = Mth.m_14045_(rowsHeight / 5, 24, 34);
        for (int i = 0; i < 5; i++) {
            final int index = i;
            AttributeRow row = new AttributeRow(index, attrX, rowsTop + i * rowGap, layout.attrWidth(),
                    amount -> sendAllocate(index, amount));
            row.setRowHeight(Math.min(rowGap, 30));
            attributeRows[i] = row;
            this.m_142416_(row);
        }

        // ── 公司入口（属性列底部）+ 装备入口（中列底部）──
        factionButton = Button.m_253074_(factionLabel(), b -> openFactionScreen()
        ).m_252987_(attrX, layout.factionButtonY(), layout.attrWidth(), layout.factionButtonHeight()).m_253136_();
        factionButton.m_257544_(Tooltip.m_257550_(Component.m_237115_("dalrivel.faction.button.tooltip")));
        this.m_142416_(factionButton);

        equipButton = Button.m_253074_(Component.m_237115_("dalrivel.equip.button"), b -> openEquipmentScreen()
        ).m_252987_(layout.previewX(), layout.factionButtonY(), Math.max(40, layout.previewWidth()), layout.factionButtonHeight()).m_253136_();
        equipButton.m_257544_(Tooltip.m_257550_(Component.m_237115_("dalrivel.equip.button.tooltip")));
        this.m_142416_(equipButton);

        // Sent after all widgets exist; the replies update the client caches, which the render
        // method picks up through the roster version.
        requestRoster();
        ModNetwork.sendFaction(FactionActionPacket.Action.REQUEST_SYNC, null);
    }

    /** 公司按钮文案：附带成员数量。*/
    private Component factionLabel() {
        int n = ClientFactionCache.members().size();
        if (ClientFactionCache.inFaction()) return Component.m_237110_("dalrivel.faction.button.in", n + 1);
        return Component.m_237115_("dalrivel.faction.button");
    }

    private void openFactionScreen() {
        // Passes this screen as parent, so the faction screen can return here.
        if (this.f_96541_ != null) this.f_96541_.m_91152_(new FactionScreen(this));
    }

    /**
     * Sends an OPEN request instead of opening a screen locally: stored entries are addressed by
     * pouchId, live ones by entity id, and a stored entry without a pouchId does nothing.
     */
    private void openEquipmentScreen() {
        PanelEntry entry = currentEntry();
        if (entry == null || this.f_96541_ == null) return;
        if (entry.stored()) {
            if (entry.pouchId() != null) {
                ModNetwork.sendEquip(new MinionEquipPacket(
                        MinionEquipPacket.Action.OPEN, entry.pouchId(), 0, -1, null));
            }
            return;
        }
        ModNetwork.sendEquip(new MinionEquipPacket(
                MinionEquipPacket.Action.OPEN, entry.entityId(), 0, -1, null));
    }

    // ── 数据同步：dirty 驱动，避免每帧无意义重建列表 ──
    /** 上次构建列表使用的版本号（未变则不重建）。*/
    private int builtRosterVersion = -1;
    private boolean builtShowSummons;
    private boolean rosterDirty = true;

    /** 收取/放生后调用，标记列表需重建。*/
    private void markRosterDirty() {
        rosterDirty = true;
    }

    private void requestRoster() {
        // Sets the dirty flag and sends REQUEST_SYNC with entity id 0.
        rosterDirty = true;
        ModNetwork.sendAction(0, MinionActionPacket.Action.REQUEST_SYNC, 0, 0);
    }

    /** 若当前项是召唤物且本地已缓存属性包，则应用（不请求网络）。*/
    private void applyCachedEntityData() {
        PanelEntry entry = currentEntry();
        if (entry == null || entry.stored()) return;
        CompoundTag cached = ClientMinionCache.get(entry.entityId());
        if (cached != null) entry.setData(cached);
    }

    /**
     * Skips work unless forced, dirty, or the cache version or summons toggle differs from the
     * last build; otherwise it copies the visible roster and tries to keep the same selection by
     * identity.
     */
    private void rebuildMinionList(boolean force) {
        int ver = ClientMinionCache.rosterVersion();
        if (!force && !rosterDirty && ver == builtRosterVersion && showSummons == builtShowSummons) {
            return;
        }
        PanelEntry prev = currentEntry();
        List<ClientMinionCache.RosterEntry> source = ClientMinionCache.visible(showSummons);
        minions.clear();
        for (int i = 0; i < source.size(); i++) {
            minions.add(PanelEntry.fromRoster(source.get(i)));
        }
        builtRosterVersion = ver;
        builtShowSummons = showSummons;
        rosterDirty = false;
        // With an empty list the index is parked at 0; currentEntry still returns null because the
        // list is empty.
        if (minions.isEmpty()) {
            selected = 0;
            return;
        }
        // A -1 selection gives prev == null, so the next rebuild falls to the clamp branch and
        // selects index 0.
        int keep = prev == null ? -1 : indexOfSame(prev);
        if (keep >= 0) {
            selected = keep;
        } else if (prev != null) {
            // 选中项消失 → 无选中
            selected = -1;
        } else {
            selected = Mth.m_14045_(selected, 0, minions.size() - 1);
        }
    }

    /**
     * Match priority: same pouchId among stored, then same entity id among live, then same
     * tameTick and type, then same stored flag, name and type; the first hit wins, so look-alike
     * duplicates resolve to the earliest one.
     */
    private int indexOfSame(PanelEntry prev) {
        if (prev.stored() && prev.pouchId() != null) {
            for (int i = 0; i < minions.size(); i++) {
                PanelEntry e = minions.get(i);
                if (e.stored() && prev.pouchId().equals(e.pouchId())) return i;
            }
        }
        if (!prev.stored()) {
            for (int i = 0; i < minions.size(); i++) {
                PanelEntry e = minions.get(i);
                if (!e.stored() && e.entityId() == prev.entityId()) return i;
            }
        }
        // 同类型多只：靠 tameTick 区分
        long tick = tameTickOf(prev);
        if (tick != Long.MIN_VALUE) {
            for (int i = 0; i < minions.size(); i++) {
                PanelEntry e = minions.get(i);
                if (tameTickOf(e) == tick && e.typeId().equals(prev.typeId())) return i;
            }
        }
        for (int i = 0; i < minions.size(); i++) {
            PanelEntry e = minions.get(i);
            if (e.stored() == prev.stored() && e.name().equals(prev.name()) && e.typeId().equals(prev.typeId())) return i;
        }
        return -1;
    }

    /**
     * Returns Long.MIN_VALUE for a null entry, null data or a missing tameTick key, so entries
     * without the tag never match each other here.
     */
    private static long tameTickOf(PanelEntry entry) {
        CompoundTag tag = entry == null ? null : entry.data();
        if (tag != null && tag.m_128441_("tameTick")) return tag.m_128454_("tameTick");
        return Long.MIN_VALUE;
    }

    /**
     * floorMod wraps both ends: with 4 entries, -1 becomes 3 and 4 becomes 0. Scroll then moves
     * just enough to show the row, e.g. 6 visible, scroll 0, selected 8 gives scroll 3.
     */
    private void select(int index) {
        if (minions.isEmpty()) return;
        this.selected = Math.floorMod(index, minions.size());
        // Falls back to 6 rows if called before a layout exists.
        int maxVisible = layout == null ? 6 : layout.maxVisibleRows();
        if (this.selected < listScroll) {
            listScroll = this.selected;
        } else if (this.selected >= listScroll + maxVisible) {
            listScroll = this.selected - maxVisible + 1;
        }
        applyCachedEntityData();
    }

    private @Nullable PanelEntry currentEntry() {
        if (minions.isEmpty() || selected < 0 || selected >= minions.size()) return null;
        return minions.get(selected);
    }

    /**
     * Null when nothing is selected or the entry carries no entity.
     */
    private @Nullable Mob currentMinion() {
        PanelEntry entry = currentEntry();
        return entry == null ? null : entry.entity();
    }

    /**
     * A live entity is addressed by its network id; otherwise a stored entry goes by pouchId; with
     * neither nothing is sent.
     */
    private void sendAllocate(int attr, int amount) {
        Mob minion = currentMinion();
        if (minion != null) {
            ModNetwork.sendAction(minion.m_19879_(), MinionActionPacket.Action.ALLOCATE, attr, amount);
            return;
        }
        PanelEntry entry = currentEntry();
        if (entry != null && entry.stored()) {
            ModNetwork.sendPouchAction(entry.pouchId(), MinionActionPacket.Action.ALLOCATE, attr, amount);
        }
    }

    /**
     * Reads the current mode from the cached tag and sends the next one's ordinal; the label
     * changes only once the cache reflects the server's answer.
     */
    private void cycleMode() {
        Mob minion = currentMinion();
        if (minion == null) return;
        MinionMode next = ClientMinionCache.modeOf(ClientMinionCache.get(minion.m_19879_())).next();
        ModNetwork.sendAction(minion.m_19879_(), MinionActionPacket.Action.SET_MODE, next.ordinal(), 0);
    }

    private Component toggleSummonsLabel() {
        return Component.m_237115_(showSummons ? "dalrivel.panel.summons.hide" : "dalrivel.panel.summons.show");
    }

    /**
     * Only live entries with an entity can be stored.
     */
    private void storeSelected() {
        PanelEntry entry = currentEntry();
        if (entry == null || entry.stored()) return;
        Mob minion = entry.entity();
        if (minion == null) return;
        ModNetwork.sendAction(minion.m_19879_(), MinionActionPacket.Action.STORE, 0, 0);
        markRosterDirty();
    }

    /**
     * Only stored entries can be released, addressed by pouchId.
     */
    private void releaseSelected() {
        PanelEntry entry = currentEntry();
        if (entry == null || !entry.stored()) return;
        ModNetwork.sendPouchAction(entry.pouchId(), MinionActionPacket.Action.RELEASE, 0, 0);
        markRosterDirty();
    }

    /**
     * modeOf receives null when there is no live minion, so the label is built even for stored or
     * empty selections.
     */
    private Component modeLabel() {
        Mob minion = currentMinion();
        MinionMode mode = ClientMinionCache.modeOf(minion == null ? null : ClientMinionCache.get(minion.m_19879_()));
        return Component.m_237110_("dalrivel.panel.mode", Component.m_237115_(mode.translationKey()));
    }

    /**
     * Order matters: background and panel first, then the list rebuild and cached data so
     * everything drawn afterwards sees the current selection, and widgets last so they sit on top.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // 先绘制背景
        this.m_280273_(graphics);
        // Computes the layout here if rendering happens before setup has run.
        if (layout == null) layout = PanelLayout.compute(this.f_96543_, this.f_96544_);

        PanelBackground.drawPanel(graphics, layout.left(), layout.top(), layout.panelWidth(), layout.panelHeight());
        renderTitleBar(graphics);

        rebuildMinionList(false);
        applyCachedEntityData();

        renderDividers(graphics);

        PanelEntry entry = currentEntry();
        Mob minion = currentMinion();
        if (entry == null) {
            renderEmptyState(graphics);
        } else {
            CompoundTag data = entry.data();
            if (minion != null) {
                renderPreview(graphics, minion);
            } else {
                renderStoredPlaceholder(graphics);
            }
            renderStats(graphics, data);
            updateAttributeRows(data);
            renderPointsHeader(graphics);
            if (modeButton != null) modeButton.m_93666_(modeLabel());
        }

        renderMinionList(graphics, mouseX, mouseY);

        // Active flags are recomputed every frame: arrows need at least two entries, mode needs a
        // live minion, store a live entry, release a stored one.
        if (prevButton != null) prevButton.f_93623_ = minions.size() > 1;
        if (nextButton != null) nextButton.f_93623_ = minions.size() > 1;
        if (modeButton != null) modeButton.f_93623_ = minion != null;
        if (storeButton != null) storeButton.f_93623_ = entry != null && !entry.stored();
        if (factionButton != null) factionButton.m_93666_(factionLabel());
        if (releaseButton != null) releaseButton.f_93623_ = entry != null && entry.stored();

        // 裁剪渲染区域：控件不越出面板
        int sl = layout.left() + 1, st = layout.top() + 1;
        int sr = layout.left() + layout.panelWidth() - 1, sb = layout.top() + layout.panelHeight() - 1;
        graphics.m_280588_(sl, st, sr, sb);
        try {
            super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        } finally {
            graphics.m_280618_();
        }
    }

    private void renderDividers(GuiGraphics g) {
        // Dividers sit halfway into the padding before the preview and attribute columns.
        int y0 = layout.top() + 20, y1 = layout.contentBottom() + 22;
        int xs[] = { layout.previewX() - layout.padding() / 2, layout.attrX() - layout.padding() / 2 };
        for (int x : xs) {
            PanelBackground.drawColumnRidge(g, x, y0, y1);
        }
    }

    private void renderMinionList(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = layout.listX(), y = layout.listY(), w = layout.listWidth();
        int visible = layout.maxVisibleRows();
        int rowH = layout.listRowHeight();
        // e.g. 10 entries with 6 visible rows allow scroll 0..4; the clamp repairs a scroll left
        // past the end after the list shrank.
        int maxScroll = Math.max(0, minions.size() - visible);
        listScroll = Mth.m_14045_(listScroll, 0, maxScroll);
        int start = listScroll;
        int end = Math.min(minions.size(), start + visible);

        for (int i = start; i < end; i++) {
            PanelEntry entry = minions.get(i);
            int rowY = y + (i - start) * rowH;
            boolean sel = (i == selected);
            // The bottom 2 px of each row are a gap, excluded from hover just as from clicks.
            boolean hover = mouseX >= x && mouseX < x + w && mouseY >= rowY && mouseY < rowY + rowH - 2;

            if (sel) {
                graphics.m_280509_(x, rowY, x + w, rowY + rowH - 2, -13673082);
                graphics.m_280509_(x, rowY, x + 3, rowY + rowH - 2, COLOR_ACCENT);
                graphics.m_280637_(x, rowY, w, rowH - 2, -6631169);
            } else if (hover) {
                graphics.m_280509_(x, rowY, x + w, rowY + rowH - 2, 0x40FFFFFF);
            } else if (entry.stored()) {
                graphics.m_280509_(x, rowY, x + w, rowY + rowH - 2, 0x18FFFFFF);
            }

            CompoundTag data = entry.data();
            // Entries without data show level 1.
            int level = data == null ? 1 : data.m_128451_("level");
            String lvStr = "Lv." + level;
            int textY = rowY + (rowH - 8) / 2;
            graphics.m_280056_(this.f_96547_, lvStr, x + 3, textY,
                    sel ? -4204545 : COLOR_MUTED, false);

            // Names start after the width of "Lv.999", so they line up whatever the level's digit
            // count.
            int nameX = x + 3 + 2 + this.f_96547_.m_92895_("Lv.999");
            String displayName = entry.stored() ? "\u25c6 " + entry.name() : entry.name();
            int nameMax = x + w - 3 - nameX;
            // Names are drawn only with more than 8 px of room; too-long names are cut to 6 px
            // less than the room and end with an ellipsis, and stored entries get a diamond
            // prefix.
            if (nameMax > 8) {
                if (this.f_96547_.m_92895_(displayName) > nameMax) {
                    displayName = this.f_96547_.m_92834_(displayName, nameMax - 6) + "\u2026";
                }
                int nameColor = sel ? COLOR_VALUE : (entry.stored() ? COLOR_MUTED : COLOR_TEXT);
                graphics.m_280056_(this.f_96547_, displayName, nameX, textY, nameColor, false);
            }
        }

        // 细滚动条
        int sbX = x + w - 5;
        int sbH = visible * rowH;
        renderScrollbar(graphics, sbX, y, sbH, minions.size(), visible, maxScroll);

        int footer = y + visible * rowH + 2;
        // Only one footer line: the hidden-summons count when summons are hidden and some exist,
        // else the scroll hint when the list can scroll.
        int hidden = showSummons ? 0 : ClientMinionCache.hiddenSummonCount();
        if (hidden > 0) {
            graphics.m_280614_(this.f_96547_, Component.m_237110_("dalrivel.panel.summons_hidden", hidden), x, footer, COLOR_MUTED, false);
        } else if (maxScroll > 0) {
            Component hint = Component.m_237115_("dalrivel.panel.scroll_hint");
            graphics.m_280614_(this.f_96547_, hint, x, footer, COLOR_MUTED, false);
        }
    }

    private void renderScrollbar(GuiGraphics g, int x, int top, int height, int total, int visible, int maxScroll) {
        g.m_280509_(x, top, x + 3, top + height, 0x40000000);
        if (total <= 0) return;
        // Thumb height is proportional, at least 12: height 120, 6 visible of 10 gives 72, and
        // with maxScroll 4 and scroll 2 the top moves down (120-72)*2/4 = 24.
        int barH = maxScroll <= 0 ? height : Math.max(12, height * visible / total);
        int barTop = maxScroll <= 0 ? top : top + (height - barH) * listScroll / maxScroll;
        g.m_280509_(x, barTop, x + 3, barTop + barH, 0xFFAAAAAA);
    }

    /**
     * Height reserved under the preview slot for the caption and three stat lines.
     */
    private int statsBlockHeight() {
        return 62;
    }

    /** 预览区块顶端 Y。*/
    private int previewTop() {
        return layout.top() + 24;
    }

    private void renderPreview(GuiGraphics graphics, Mob entity) {
        int px = layout.previewX(), py = previewTop();
        int pw = layout.previewWidth();
        int statsH = statsBlockHeight();
        // Slot height is the space left above the stats block, at least 48 and at most
        // PREVIEW_MAX_HEIGHT.
        int available = Math.max(48, layout.contentBottom() - py - statsH);
        int ph = Math.min(available, PREVIEW_MAX_HEIGHT);

        // 预览槽（底卡）
        PanelBackground.drawSlot(graphics, px, py, pw, ph);
        int innerB = py + ph;

        int cx = px + pw / 2;
        // The model is drawn 6 px above the slot bottom, horizontally centred.
        int baseY = innerB - 6;
        float s = fitScale(entity, pw, ph);
        InventoryScreen.m_274545_(graphics, cx, baseY, (int) s, 0.0f, 0.0f, entity);

        String caption = entity.m_5446_().getString();
        if (this.f_96547_.m_92895_(caption) > pw) {
            caption = this.f_96547_.m_92834_(caption, pw - 6) + "\u2026";
        }
        graphics.m_280137_(this.f_96547_, caption, cx, py + ph + 4, COLOR_VALUE);
    }

    /** 按实体与预览槽尺寸反算 scale，使剪影塞满框但不越界。*/
    private static float fitScale(Mob e, int boxW, int boxH) {
        float h = Math.max(0.5f, e.m_20206_());
        float w = Math.max(0.5f, e.m_20205_());
        float availY = Math.max(20.0f, boxH - 16.0f);
        float availX = Math.max(20.0f, boxW - 16.0f);
        float sy = availY / h;
        float sx = availX / w;
        return Mth.m_14036_(Math.min(sy, sx), 5.0f, 120.0f);
    }

    /**
     * Shared by preview, placeholder and stats, so the stats always start under the slot however
     * it is drawn.
     */
    private static final int PREVIEW_MAX_HEIGHT = 72;

    private void renderStats(GuiGraphics g, CompoundTag data) {
        if (data == null) return;

        int py = previewTop();
        // Repeats the slot height formula from renderPreview; the +16 leaves room for the caption
        // drawn at +4.
        int ph = Math.min(Math.max(48, layout.contentBottom() - py - statsBlockHeight()), PREVIEW_MAX_HEIGHT);
        int x = layout.previewX();
        int y = py + ph + 16;
        int level = data.m_128451_("level");
        int exp = data.m_128451_("exp");
        int needed = Math.max(1, expToNext(level));

        int rows = 3;
        // With the 62 px block this gives (62-8)/3 = 18 px per line.
        int lineH = Math.max(10, (statsBlockHeight() - 8) / rows);

        g.m_280614_(this.f_96547_, Component.m_237110_("dalrivel.panel.level", level), x, y, COLOR_TEXT, false);
        g.m_280614_(this.f_96547_, Component.m_237110_("dalrivel.panel.exp", exp, needed), x, y + lineH, COLOR_MUTED, false);
        g.m_280614_(this.f_96547_, Component.m_237110_("dalrivel.panel.loyalty", data.m_128451_("loyalty")), x, y + lineH * 2, COLOR_MUTED, false);
    }

    /**
     * Rounds 20 * level^exponent, never below 1, e.g. level 3 with exponent 1.5 gives 20 * 5.196 =
     * 104.
     */
    private int expToNext(int level) {
        double exponent = ClientConfigCache.getDouble("exp_exponent", PactConfig.EXP_EXPONENT.get());
        return Math.max(1, (int) Math.round(20.0 * Math.pow(level, exponent)));
    }

    /**
     * The bordered card behind the text is drawn only while unspent points exist, and the text
     * colour changes with it.
     */
    private void renderPointsHeader(GuiGraphics g) {
        int px = layout.attrX(), py = layout.top() + 24, pw = layout.attrWidth();
        boolean hasPoints = pendingPoints > 0;
        if (hasPoints) {
            // 有可用点：底卡 + 金边
            g.m_280509_(px, py - 3, px + pw, py + 13, 1090505779);
            g.m_280509_(px + 1, py - 2, px + pw - 1, py + 12, -11912166);
            g.m_280509_(px + 1, py - 2, px + pw - 1, py - 1, -9882);
            g.m_280509_(px + 1, py - 2, px + 2, py + 12, -9882);
            g.m_280509_(px + 2, py + 11, px + pw - 1, py + 12, -14015986);
        }
        int color = hasPoints ? -8054 : COLOR_MUTED;
        g.m_280614_(this.f_96547_, Component.m_237110_("dalrivel.panel.points", pendingPoints), px + 4, py, color, false);
        PanelBackground.drawSeparator(g, px, py + 14, pw);
    }

    private void renderTitleBar(GuiGraphics g) {
        int x = layout.left() + 2, y = layout.top() + 2;
        int w = layout.panelWidth() - 4, h = 16;
        g.m_280509_(x, y, x + w, y + h, -13288636);
        g.m_280509_(x, y, x + w, y + 1, -8747627);
        g.m_280509_(x, y, x + 1, y + h, -8747627);
        g.m_280509_(x, y + h - 1, x + w, y + h, -15460580);
        g.m_280509_(x + w - 1, y, x + w, y + h, -15460580);
        String title = f_96539_.getString();
        int tx = layout.left() + layout.padding();
        int ty = y + (h - 8) / 2;
        g.m_280056_(this.f_96547_, title, tx + 1, ty + 1, -1728053248, false);
        g.m_280056_(this.f_96547_, title, tx, ty, -986121, false);
    }

    /**
     * Points are allocated minus spent, never negative; base and alloc arrays shorter than five
     * fall back to 1 and 0 for the missing attributes.
     */
    private void updateAttributeRows(CompoundTag data) {
        if (data == null) {
            return;
        }
        int[] base = data.m_128465_("base");
        int[] alloc = data.m_128465_("alloc");
        pendingPoints = Math.max(0, data.m_128451_("allocatedPoints") - data.m_128451_("spentPoints"));
        int maxAttr = ClientConfigCache.getInt("max_attribute", PactConfig.MAX_ATTRIBUTE.get());
        int level = data.m_128451_("level");
        for (int i = 0; i < 5; i++) {
            // Growth rates are reread from the tag every frame before the totals below use them.
            growthCache[i] = data.m_128459_(GROWTH_KEYS[i]);
        }
        for (int i = 0; i < 5; i++) {
            int b = i < base.length ? base[i] : 1;
            int a = i < alloc.length ? alloc[i] : 0;
            attributeRows[i].setData(totalValue(data, i, b, a, level, growthCache), b, a, pendingPoints, maxAttr);
        }
    }

    private static final String[] GROWTH_KEYS = {"gStr", "gEnd", "gInt", "gAgi", "gDex"};
    private final double[] growthCache = new double[5];

    /**
     * Total is base + whole growth over levels beyond the first + allocated, e.g. base 5, growth
     * 0.4, level 8, alloc 2 gives 5 + (int) 2.8 + 2 = 9.
     */
    private int totalValue(CompoundTag data, int index, int base, int alloc, int level, double[] growth) {
        return base + (int) (growth[index] * (level - 1)) + alloc;
    }

    /**
     * Stored entries have no entity to render, so the slot shows a centred mark and wrapped hint,
     * clipped 2 px inside the slot.
     */
    private void renderStoredPlaceholder(GuiGraphics g) {
        int px = layout.previewX(), py = previewTop();
        int pw = layout.previewWidth();
        int available = Math.max(48, layout.contentBottom() - py - statsBlockHeight());
        int ph = Math.min(available, PREVIEW_MAX_HEIGHT);

        PanelBackground.drawSlot(g, px, py, pw, ph);
        int cx = px + pw / 2;
        int cy = py + ph / 2;

        g.m_280588_(px + 2, py + 2, px + pw - 2, py + ph - 2);
        g.m_280653_(this.f_96547_, Component.m_237115_("dalrivel.panel.stored_mark"), cx, cy - 12, COLOR_TEXT);
        drawWrappedCentered(g, Component.m_237115_("dalrivel.panel.stored_hint"), cx, cy + 2, Math.max(20, pw - 8), -6641996);
        g.m_280618_();
    }

    /**
     * Splits text to maxW and centres each line on cx, stepping 10 px per line.
     */
    private void drawWrappedCentered(GuiGraphics g, Component text, int cx, int top, int maxW, int color) {
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(text, maxW);
        int y = top;
        for (FormattedCharSequence line : lines) {
            int lw = this.f_96547_.m_92724_(line);
            g.m_280649_(this.f_96547_, line, cx - lw / 2, y, color, false);
            y += 10;
        }
    }

    /**
     * Spans both the preview and attribute columns, between the two divider positions, clipped to
     * that area.
     */
    private void renderEmptyState(GuiGraphics g) {
        int left = layout.previewX() - layout.padding() / 2;
        int right = layout.attrX() - layout.padding() / 2;
        int top = layout.top() + 24;
        int bottom = layout.contentBottom();
        int cx = (left + right) / 2;
        int cy = (top + bottom) / 2 - 8;

        g.m_280588_(left, top, right, bottom);
        g.m_280653_(this.f_96547_, Component.m_237115_("dalrivel.panel.empty"), cx, cy, COLOR_TEXT);
        drawWrappedCentered(g, Component.m_237115_("dalrivel.panel.empty_hint"), cx, cy + 12, Math.max(40, right - left - 10), -6641996);
        g.m_280618_();
    }

    // ═══════════════════════════════════════════════════════
    // 输入处理
    // ═══════════════════════════════════════════════════════
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (layout == null) return super.m_6375_(mouseX, mouseY, button);
        int x = layout.listX(), y = layout.listY(), rowH = layout.listRowHeight();
        int visible = layout.maxVisibleRows();
        int start = Mth.m_14045_(listScroll, 0, Math.max(0, minions.size() - visible));
        for (int row = 0; row < visible; row++) {
            int index = start + row;
            if (index >= minions.size()) break;
            int ry = y + row * rowH;
            if (mouseX < x || mouseX >= x + layout.listWidth()) continue;
            if (mouseY < ry || mouseY >= ry + rowH - 2) continue;
            select(index);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (layout == null) return super.m_6050_(mouseX, mouseY, delta);
        int x = layout.listX(), y = layout.listY();
        int h = layout.maxVisibleRows() * layout.listRowHeight();
        boolean inList = mouseX >= x && mouseX < x + layout.listWidth() && mouseY >= y && mouseY < y + h;
        if (!inList) return super.m_6050_(mouseX, mouseY, delta);
        int maxScroll = Math.max(0, minions.size() - layout.maxVisibleRows());
        if (maxScroll <= 0) return false;
        listScroll = Mth.m_14045_(listScroll - (int) Math.signum(delta), 0, maxScroll);
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // E closes the panel; Down and Up move the selection with the same wrapping as the arrow
        // buttons.
        if (keyCode == GLFW.GLFW_KEY_E) {
            this.m_7379_();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_DOWN) {
            select(this.selected + 1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_UP) {
            select(Math.max(this.selected, 0) - 1);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) this.f_96541_.m_91152_(parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
