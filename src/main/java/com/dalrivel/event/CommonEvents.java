/*
 * Routes Forge-bus entity, player and tick events to the minion subsystems. Capability attachment
 * gives each Mob minion data and each ServerPlayer a pouch. Most other handlers filter by side,
 * phase or entity type and then delegate. Tracking, login and clone handlers push minion state to
 * the client or carry the pouch over to the new player entity. A dimension change is handed to
 * DimensionFollowHandler, and the server tick handler here drives that handler's retry queue.
 */
package com.dalrivel.event;

import com.dalrivel.DalriVel;
import com.dalrivel.capability.MinionData;
import com.dalrivel.capability.MinionDataProvider;
import com.dalrivel.capability.MinionPouchProvider;
import com.dalrivel.minion.HarmProbe;
import com.dalrivel.minion.MinionCombat;
import com.dalrivel.minion.MinionHelper;
import com.dalrivel.minion.MinionRoster;
import com.dalrivel.minion.MinionSummonAdoption;
import com.dalrivel.minion.MinionTargetGuard;
import com.dalrivel.minion.PlayerHarmWatch;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 通用 Forge 事件总线订阅。
 *
 * <p>职责：
 * <ul>
 *   <li>给所有 Mob 附加 MinionData capability，给服务端玩家附加随从腰袋；</li>
 *   <li>目标更改、受伤、死亡、掉落等事件转交给对应的处理类；</li>
 *   <li>玩家换维度、复活、登录时处理随从跟随与同步。</li>
 * </ul>
 * </p>
 */
@Mod.EventBusSubscriber(modid = "dalrivel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CommonEvents {

    /**
     * Capability keys; the containsKey checks below use them so a repeated attach event for the
     * same entity keeps the provider already registered under each id.
     */
    private static final ResourceLocation CAP_ID = DalriVel.id("minion");
    private static final ResourceLocation POUCH_ID = DalriVel.id("minion_pouch");

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Mob && !event.getCapabilities().containsKey(CAP_ID)) {
            event.addCapability(CAP_ID, new MinionDataProvider());
        }
        // 随从腰袋：挂在玩家身上
        if (event.getObject() instanceof ServerPlayer && !event.getCapabilities().containsKey(POUCH_ID)) {
            event.addCapability(POUCH_ID, new MinionPouchProvider());
        }
    }

    /** 高优先级拦截目标更改。 */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        // HIGH priority makes the guard run before default-priority listeners of the same event.
        MinionTargetGuard.onChangeTarget(event);
    }

    /** 实体加入服务端世界时尝试收编。 */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Client-side join events are ignored, so adoption only ever sees a ServerLevel.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        MinionSummonAdoption.tryAdopt(level, event.getEntity());
    }

    /** 玩家 tick 结束时交给 PlayerHarmWatch。 */
    @SubscribeEvent
    public static void onPlayerTick(net.minecraftforge.event.TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both START and END phases; keeping only END runs the watch once per
        // tick, and the ServerPlayer check skips client-side players.
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer sp)) return;
        PlayerHarmWatch.tick(sp);
    }

    /** 随从跟随主人跨维度：检测玩家换维度。 */
    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        DimensionFollowHandler.onPlayerChangedDimension(event);
    }

    /** 处理跨维度跟随的重试队列。 */
    @SubscribeEvent
    public static void onServerTick(net.minecraftforge.event.TickEvent.ServerTickEvent event) {
        // Forwarded in both phases; the queue itself filters to END and to its own check interval.
        PendingDimensionFollow.onServerTick(event);
    }

    /** 受伤事件交给 HarmProbe 与 MinionCombat。 */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // The hurt amount is taken before armor and absorption reductions, while onLivingDamage
        // below receives the amount after them; HarmProbe sees each event before MinionCombat
        // does.
        HarmProbe.onHurt(event.getEntity(), event.getSource(), event.getAmount());
        MinionCombat.onLivingHurt(event);
    }

    /** 伤害结算事件交给 HarmProbe。 */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        HarmProbe.onDamage(event.getEntity(), event.getSource(), event.getAmount());
    }

    /** 死亡事件交给 MinionCombat。 */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        MinionCombat.onLivingDeath(event);
    }

    /** 低优先级处理掉落，交给 MinionCombat。 */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingDrops(LivingDropsEvent event) {
        // LOW priority lets default-priority drop listeners act on the list before MinionCombat
        // sees it.
        MinionCombat.onLivingDrops(event);
    }

    /** 世界加载：不做任何处理。 */
    @SubscribeEvent
    public static void onLevelLoad(LevelEvent.Load event) {
    }

    /** 玩家开始追踪某只随从时，把该随从的状态推给它。 */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Only mobs for which getTamed returns data are pushed, so an untamed mob coming into view
        // sends nothing.
        if (!(event.getTarget() instanceof Mob mob)) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        var data = MinionHelper.getTamed(mob);
        if (data != null) com.dalrivel.network.ModNetwork.sendTo(sp, mob, data);
    }

    /**
     * 玩家死亡复活后：与玩家处于同一维度的随从召回到玩家身边。
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // 腰包里的随从随玩家带到新实体（原实体的能力已失效，先恢复再复制）。
        event.getOriginal().reviveCaps();
        // Reading the old pouch relies on reviveCaps above; contents move by serialize then
        // deserialize, and nothing is copied when either side has no pouch.
        var oldPouch = com.dalrivel.minion.MinionPouchService.pouchOf(event.getOriginal());
        var newPouch = com.dalrivel.minion.MinionPouchService.pouchOf(event.getEntity());
        if (oldPouch != null && newPouch != null) newPouch.deserializeNBT(oldPouch.serializeNBT());
        // Invalidated again once the copy is done, undoing the reviveCaps call.
        event.getOriginal().invalidateCaps();
        // The pouch is carried over for every clone, but recalling minions only happens after a
        // death.
        if (!event.isWasDeath()) return;
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        for (Mob mob : MinionHelper.listMinions(sp, 256)) {
            // Minions whose level object differs from the player's are skipped here.
            if (mob.m_9236_() != sp.m_9236_()) continue;
            com.dalrivel.minion.MinionGrowth.recallTo(mob, sp);
        }
    }

    /** 玩家登录：补发 roster 与随从状态。 */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Login resync order: each tamed minion's state, then the roster, the config and the
        // faction sync.
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        // 把已有随从逐只发送
        for (Mob mob : MinionHelper.listMinions(sp, 128)) {
            var data = MinionHelper.getTamed(mob);
            if (data == null) continue;
            com.dalrivel.network.ModNetwork.sendTo(sp, mob, data);
        }
        // 名册与配置也补发一次
        MinionRoster.syncTo(sp);
        com.dalrivel.network.ModNetwork.sendConfig(sp);
        // 势力派系同步
        com.dalrivel.network.ModNetwork.sendFactionSync(sp);
    }

    // -------- 对外 helper --------

    /** 由其它类访问 MinionData 的简单封装。 */
    public static MinionData getData(LivingEntity e) {
        return MinionHelper.get(e);
    }

    private CommonEvents() {}
}
