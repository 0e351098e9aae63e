package com.dalrivel.minion;

import com.dalrivel.capability.MinionData;
import com.dalrivel.event.PactTriggers;
import com.dalrivel.network.ModNetwork;
import com.dalrivel.tame.TameProfile;
import com.dalrivel.tame.TameProfileResolver;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

/** Growth rules: gaining exp, leveling up, distributing attribute points, and recalling to the owner. */
public final class MinionGrowth {

    /** Award experience when a minion kills an enemy: scaled by the victim's max HP, weighted by target tier. */
    public static void addKillExp(Mob minion, MinionData data, LivingEntity victim) {
        int tierWeight = 1;
        // Non-Mob victims keep a weight of 1. Mob victims take the weight of the tier from their
        // resolved tame profile.
        if (victim instanceof Mob m) tierWeight = TameProfileResolver.resolve(m).tier().expWeight();
        int gained = MinionData.expFromKill(victim.m_21233_(), tierWeight);
        int levels = data.addExp(gained);
        if (levels > 0) {
            // Level-up: refresh attributes and heal; notify the owner.
            MinionAttributes.apply(minion, data);
            // Heals 0.15 of the m_21233_ value per level gained, clamped to that value. For
            // example, 40 with two levels gained adds 12.
            minion.m_21153_(Math.min(minion.m_21233_(), minion.m_21223_() + minion.m_21233_() * 0.15F * levels));
            Player owner = MinionHelper.getOwner(minion);
            if (owner != null) {
                owner.m_5661_(Component.m_237110_("dalrivel.msg.level_up",
                        minion.m_5446_(), data.getLevel(), data.getPendingPoints()), true);
                // VETERAN — the minion reached level 10.
                if (data.getLevel() >= 10 && owner instanceof ServerPlayer sp) {
                    PactTriggers.fire(sp, PactTriggers.VETERAN);
                }
            }
        }
        // Sync runs whether or not a level was gained, so exp changes reach tracking clients too.
        ModNetwork.syncToTracking(minion, data);
    }

    /** Spend attribute points from the GUI (index: 0=STR,1=END,2=INT,3=AGI,4=DEX). */
    public static boolean assign(Mob minion, MinionData data, int attr, int amount) {
        int spent = data.allocate(attr, amount);
        // Zero or negative spend means nothing changed, so attributes are not reapplied.
        if (spent <= 0) return false;
        MinionAttributes.apply(minion, data);
        return true;
    }

    /**
     * Low-level recall: teleport a minion to near its owner (clearing pathing). Note this **only moves it** —
     * it does not change mode/targets.
     */
    public static void recallTo(Mob minion, Player owner) {
        // Compares level references; a different dimension returns without moving or clearing
        // anything.
        if (minion.m_9236_() != owner.m_9236_()) return; // only handle same-dimension recall
        minion.m_21573_().m_26573_();
        if (minion.m_9236_() instanceof ServerLevel level) {
            // Up to 8 random tries on a ring 1.5 to 3.0 blocks from the owner, at the owner's
            // height. A spot is taken only if the m_46859_ check passes for it and the block
            // above.
            for (int i = 0; i < 8; i++) {
                double ang = minion.m_217043_().m_188500_() * Math.PI * 2;
                double dist = 1.5 + minion.m_217043_().m_188500_() * 1.5;
                double x = owner.m_20185_() + Math.cos(ang) * dist;
                double z = owner.m_20189_() + Math.sin(ang) * dist;
                BlockPos p = BlockPos.m_274561_(x, owner.m_20186_(), z);
                if (level.m_46859_(p) && level.m_46859_(p.m_7494_())) {
                    minion.m_6021_(x, owner.m_20186_(), z);
                    minion.f_19789_ = 0;
                    return;
                }
            }
        }
        // Fallback when no ring spot passed or the level is not a ServerLevel: the owner's exact
        // position.
        minion.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        minion.f_19789_ = 0;
    }

    /** Human-readable name for the attribute index (for chat messages). */
    public static String attributeName(int attr) {
        // Any index other than 0 to 3, including negatives and out-of-range values, falls through
        // to the last name.
        return switch (attr) {
            case 0 -> "力量";
            case 1 -> "耐力";
            case 2 -> "智力";
            case 3 -> "敏捷";
            default -> "灵巧";
        };
    }

    /** Name -> attribute index (used by commands / machine-readable interfaces). */
    public static int indexOf(String name) {
        if (name == null) return -1;
        // Matching ignores case with Locale.ROOT, so locale rules cannot change it. Unknown or
        // null names give -1.
        return switch (name.toLowerCase(Locale.ROOT)) {
            case "str", "strength" -> 0;
            case "end", "endurance" -> 1;
            case "int", "intellect" -> 2;
            case "agi", "agility" -> 3;
            case "dex", "dexterity" -> 4;
            default -> -1;
        };
    }

    /** The minion's attack style as recorded in its capability. */
    public static TameProfile.AttackStyle styleOf(MinionData data) {
        return data.getAttackStyle();
    }

    private MinionGrowth() {}
}
