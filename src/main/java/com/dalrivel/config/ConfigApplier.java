package com.dalrivel.config;

import com.dalrivel.DalriVel;
import com.dalrivel.minion.MinionConfigSync;
import com.dalrivel.network.ModNetwork;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Applies the edits made on the config screens: writes them to {@link PactConfig#SPEC}, saves
 * the file and, with a server running, refreshes the minions and syncs the players the same way
 * a config reload does.
 */
public final class ConfigApplier {

    /** Set by every edit on a screen; cleared when the edits are applied. */
    private static boolean dirty;

    public static void markDirty() {
        dirty = true;
    }

    /** Does nothing unless an edit was made since the last apply. */
    public static void applyIfDirty() {
        if (!dirty) return;
        try {
            for (ConfigEntry entry : ConfigEntries.all()) {
                entry.writePending();
            }
            PactConfig.SPEC.save();
        } catch (Throwable t) {
            // Without a loaded config (no world open) nothing can be written; the edits not yet
            // written stay on their entries and the next apply tries again.
            DalriVel.LOGGER.warn("[Pact Minions] 配置写入失败：{}", t.toString());
            return;
        }
        dirty = false;
        DalriVel.LOGGER.info("[Pact Minions] 配置界面的修改已写入配置文件。");

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no running server there are no minions to refresh and no players to sync to.
        if (server == null) return;
        // Same work as DalriVel's reload listener, on the server thread.
        server.execute(() -> {
            try {
                MinionConfigSync.refreshAll(server);
                ModNetwork.broadcastConfig();
                DalriVel.LOGGER.info("[Pact Minions] 配置已应用，并已同步给所有在线玩家。");
            } catch (Throwable t) {
                DalriVel.LOGGER.warn("[Pact Minions] 配置同步失败：{}", t.toString());
            }
        });
    }

    /**
     * The spec's current values under their leaf names ("pouch_capacity", "exp_exponent", ...),
     * as the client's ClientConfigCache reads them. Unapplied edits are not included.
     */
    public static CompoundTag snapshotValues() {
        CompoundTag tag = new CompoundTag();
        for (ConfigEntry entry : ConfigEntries.all()) {
            Object v = entry.saved();
            switch (entry.kind()) {
                case INT -> tag.m_128405_(entry.key(), ((Number) v).intValue());
                case DOUBLE -> tag.m_128347_(entry.key(), ((Number) v).doubleValue());
                case BOOLEAN -> tag.m_128379_(entry.key(), Boolean.TRUE.equals(v));
                case STRING_LIST -> {
                    ListTag list = new ListTag();
                    for (Object o : (List<?>) v) list.add(StringTag.m_129297_(String.valueOf(o)));
                    tag.m_128365_(entry.key(), list);
                }
            }
        }
        return tag;
    }

    private ConfigApplier() {}
}
