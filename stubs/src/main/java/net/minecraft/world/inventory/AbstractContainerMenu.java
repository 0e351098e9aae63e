// Stand-in of Minecraft's AbstractContainerMenu (plain, for running the mod here): slots, the carried stack,
// vanilla moveItemStackTo, and clicked() for left/right pickup and shift-click (the host's entry).
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.create();
    @Nullable private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return f_38839_.get(index); }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int slotIndex);

    /**
     * Empty here, while Minecraft's version broadcasts the changes to listeners.
     */
    public void m_6199_(Container container) {}

    /** On close: the server side hands the carried stack back into the player's inventory. */
    public void m_6877_(Player player) {
        if (player instanceof ServerPlayer && !carried.m_41619_()) {
            // Minecraft places the stack back and drops what does not fit, or drops all of it when
            // the player is dead or disconnected; here whatever add leaves over is cleared along
            // with carried.
            player.m_150109_().m_36054_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    /** A click on a slot: PICKUP with button 0 (left) or 1 (right), or QUICK_MOVE (shift-click). */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.isSameItem(slot.m_7993_(), moved)) moved = m_7648_(player, slotId);
            return;
        }
        // Only PICKUP and QUICK_MOVE act here; Minecraft also handles SWAP, CLONE, THROW,
        // QUICK_CRAFT and PICKUP_ALL, and a click on slot -999 drops the carried stack.
        if (type != ClickType.PICKUP) return;
        boolean left = button == 0;
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_()) setCarried(slot.safeInsert(carried, left ? carried.m_41613_() : 1));
        } else if (slot.mayPickup(player)) {
            if (carried.m_41619_()) {
                int n = left ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                slot.tryRemove(n, Integer.MAX_VALUE, player).ifPresent(s -> { setCarried(s); slot.onTake(player, s); });
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(inSlot, carried)) {
                    setCarried(slot.safeInsert(carried, left ? carried.m_41613_() : 1));
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    ItemStack was = inSlot;
                    slot.setByPlayer(carried);
                    setCarried(was);
                }
            } else if (ItemStack.m_150942_(inSlot, carried)) {
                slot.tryRemove(inSlot.m_41613_(), carried.getMaxStackSize() - carried.m_41613_(), player)
                        .ifPresent(s -> { carried.grow(s.m_41613_()); slot.onTake(player, s); });
            }
        }
        slot.m_6654_();
    }

    /** Vanilla (Forge) semantics: merge into equal stacks first, then the first empty slot that accepts it. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.isStackable()) {
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack there = slot.m_7993_();
                if (!there.m_41619_() && ItemStack.m_150942_(stack, there)) {
                    int total = there.m_41613_() + stack.m_41613_();
                    int max = Math.min(slot.m_6641_(), stack.getMaxStackSize());
                    if (total <= max) {
                        stack.m_41764_(0);
                        there.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (there.m_41613_() < max) {
                        stack.m_41774_(max - there.m_41613_());
                        there.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.m_41613_(), slot.m_6641_())));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
