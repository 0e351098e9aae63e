/*
 * Opens the minion equipment menu in two modes: for a live minion, or for one stored in the
 * player's pouch. The extra buffer carries the entity ID and a pouch flag, plus the stored UUID in
 * pouch mode, so the client can build the matching menu. The server-side menu is built from the
 * live mob and its data, or from the pouch and its stored entry.
 */
package com.dalrivel.minion;

import com.dalrivel.capability.MinionData;
import com.dalrivel.capability.MinionPouch;
import com.dalrivel.menu.MinionEquipmentMenu;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * 打开仆从的装备界面：在场的仆从，或主人收纳袋中存放的仆从（底层 NetworkHooks.openScreen）。
 */
public final class MinionEquipmentOpen {

    /**
     * 为主人打开 {@code minion} 的装备界面；仅主人可打开。
     */
    public static void open(Player player, Mob minion) {
        // A non-server player returns without opening anything.
        if (!(player instanceof ServerPlayer sp)) return;
        MinionData data = MinionHelper.getTamed(minion);
        // Untamed mobs and players other than the owner are refused silently.
        if (data == null || !data.isOwner(sp.m_20148_())) return;
        // 额外数据：仆从实体 ID，非收纳袋模式。
        NetworkHooks.openScreen(sp,
                new SimpleMenuProvider((cid, inv, p) -> new MinionEquipmentMenu(cid, inv, minion, data),
                        Component.m_237115_("dalrivel.equip.title")),
                buf -> { buf.writeInt(minion.m_19879_()); buf.writeBoolean(false); });
    }

    /**
     * 打开收纳袋中存放的仆从的装备界面。
     * <p>
     * 额外数据：实体 ID 为 -1，收纳袋模式，并附带仆从在袋中的 ID。
     */
    public static void openStored(ServerPlayer player, @Nullable UUID minionId) {
        // Each missing piece (the ID, the pouch or the stored entry) ends the call without opening
        // a screen.
        if (minionId == null) return;
        MinionPouch pouch = MinionPouchService.pouchOf(player);
        if (pouch == null) return;
        MinionPouch.StoredMinion stored = pouch.byId(minionId);
        if (stored == null) return;
        NetworkHooks.openScreen(player,
                new SimpleMenuProvider((cid, inv, p) -> new MinionEquipmentMenu(cid, inv, pouch, stored),
                        Component.m_237113_(stored.name())),
                buf -> { buf.writeInt(-1); buf.writeBoolean(true); buf.m_130077_(minionId); });
    }

    private MinionEquipmentOpen() {}
}
