// Stand-in of Minecraft's AbstractContainerScreen (plain, for running the mod here): slot clicks go to the server menu, which is then synced back.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_;
    protected int f_97729_;
    protected int f_97730_;
    protected int f_97731_;
    protected final T f_97732_;
    protected final Component f_169604_;
    protected int f_97735_;
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    public T m_6262_() { return f_97732_; }

    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        syncFromServer();
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        for (int i = 0; i < f_97732_.f_38839_.size(); i++) {
            Slot slot = f_97732_.f_38839_.get(i);
            ItemStack stack = slot.m_7993_();
            if (!stack.m_41619_()) {
                graphics.record("slot", f_97735_ + slot.f_40220_, f_97736_ + slot.f_40221_, 16, 16, 0, i + ": " + GuiGraphics.describe(stack));
            }
        }
        m_280003_(graphics, mouseX, mouseY);
        ItemStack carried = f_97732_.getCarried();
        if (!carried.m_41619_()) graphics.record("carried", mouseX - 8, mouseY - 8, 16, 16, 0, GuiGraphics.describe(carried));
    }

    /** renderLabels: the title and the player inventory title, relative to the panel. */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97735_ + f_97728_, f_97736_ + f_97729_, 0x404040, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97735_ + f_97730_, f_97736_ + f_97731_, 0x404040, false);
    }

    /** renderTooltip: the item in the slot under the mouse, at the mouse. */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        int i = slotAt(mouseX, mouseY);
        ItemStack stack = i < 0 ? ItemStack.f_41583_ : f_97732_.f_38839_.get(i).m_7993_();
        if (!stack.m_41619_()) graphics.record("tooltip", mouseX, mouseY, 0, 0, 0, GuiGraphics.describe(stack));
    }

    /** The index of the slot under the mouse, or -1. */
    public int slotAt(double mouseX, double mouseY) {
        for (int i = 0; i < f_97732_.f_38839_.size(); i++) {
            Slot s = f_97732_.f_38839_.get(i);
            int sx = f_97735_ + s.f_40220_, sy = f_97736_ + s.f_40221_;
            if (mouseX >= sx - 1 && mouseX < sx + 17 && mouseY >= sy - 1 && mouseY < sy + 17) return i;
        }
        return -1;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        int slot = slotAt(mouseX, mouseY);
        if (slot < 0) return false;
        clickSlot(slot, button, false);
        return true;
    }

    /**
     * A slot click as the game sends it: performed on the server's open menu (PICKUP, or QUICK_MOVE with shift,
     * which runs quickMoveStack), then the client menu is synced from it.
     */
    public void clickSlot(int slot, int button, boolean shift) {
        ServerPlayer sp = f_96541_ == null ? null : f_96541_.attachedServerPlayer();
        AbstractContainerMenu server = sp == null ? null : sp.containerMenu;
        if (server == null || server.containerId != f_97732_.containerId) {
            throw new IllegalStateException("the server has no open menu #" + f_97732_.containerId);
        }
        if (slot < 0 || slot >= server.f_38839_.size()) throw new IllegalArgumentException("no slot " + slot);
        server.clicked(slot, button, shift ? ClickType.QUICK_MOVE : ClickType.PICKUP, sp);
        syncFromServer();
    }

    /** Whether the server still has this screen's menu open (it closes it when the menu is no longer valid). */
    public boolean serverMenuOpen() {
        ServerPlayer sp = f_96541_ == null ? null : f_96541_.attachedServerPlayer();
        return sp != null && sp.containerMenu != null && sp.containerMenu.containerId == f_97732_.containerId;
    }

    /** Copies the server menu's slot contents and carried stack into this client menu (the game's menu sync). */
    public void syncFromServer() {
        ServerPlayer sp = f_96541_ == null ? null : f_96541_.attachedServerPlayer();
        AbstractContainerMenu server = sp == null ? null : sp.containerMenu;
        if (server == null || server == f_97732_ || server.containerId != f_97732_.containerId) return;
        int n = Math.min(server.f_38839_.size(), f_97732_.f_38839_.size());
        for (int i = 0; i < n; i++) {
            ItemStack s = server.f_38839_.get(i).m_7993_();
            Slot c = f_97732_.f_38839_.get(i);
            if (c.m_7993_() != s) c.m_5852_(s.m_41777_());
        }
        f_97732_.setCarried(server.getCarried().m_41777_());
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) return true;
        if (keyCode == GLFW.GLFW_KEY_E) {
            m_7379_();
            return true;
        }
        return false;
    }

    @Override
    public void m_7861_() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) f_97732_.m_6877_(f_96541_.f_91074_);
    }

    /** onClose: the server closes its menu (removed runs there), the client player has no open menu any more. */
    @Override
    public void m_7379_() {
        if (f_96541_ != null) {
            ServerPlayer sp = f_96541_.attachedServerPlayer();
            if (sp != null && sp.containerMenu != null && sp.containerMenu.containerId == f_97732_.containerId) sp.closeContainer();
            if (f_96541_.f_91074_ != null) f_96541_.f_91074_.containerMenu = null;
        }
        super.m_7379_();
    }

    @Override
    public boolean m_7043_() { return false; }
}
