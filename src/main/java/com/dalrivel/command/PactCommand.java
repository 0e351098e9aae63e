/*
 * Registers the permission-gated /dalrivel command tree and carries out its subcommands against
 * tamed minions near the executing player. Each player-bound handler first gets the source's
 * player and bails out through requirePlayer when there is none. It then gathers minions through
 * MinionHelper, reads or changes their MinionData, and pushes every change to watching clients
 * with ModNetwork.syncToTracking. Each handler reports back through translation keys and returns a
 * count that Brigadier uses as the command result. Only profiles works without a player.
 */
package com.dalrivel.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.dalrivel.capability.MinionData;
import com.dalrivel.capability.MinionMode;
import com.dalrivel.minion.MinionAttributes;
import com.dalrivel.minion.MinionGrowth;
import com.dalrivel.minion.MinionHelper;
import com.dalrivel.network.ModNetwork;
import com.dalrivel.tame.TameProfileReloader;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * /dalrivel 指令树。需要权限等级 2。
 *
 * <p>子命令：
 * <ul>
 *   <li>{@code list} —— 列出 64 格内的随从（名字、等级、模式、风格、待分配点）。</li>
 *   <li>{@code recall} —— 把 256 格内与执行者同维度的随从传送到执行者身旁。</li>
 *   <li>{@code dismiss} —— 解散 64 格内所有随从（清掉属性修饰符、标记已解散）。</li>
 *   <li>{@code mode <mode>} —— 把 64 格内所有随从的模式改成指定模式。</li>
 *   <li>{@code assign <attribute> <points>} —— 把 16 格内<b>最近</b>一只随从的待分配点投给某项属性。</li>
 *   <li>{@code profiles} —— 列出已加载的档案 id。</li>
 *   <li>{@code info} —— 输出 32 格内最近一只随从的全属性/状态，含 {@code loyalty}。</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "dalrivel", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PactCommand {

    /** 默认半径。{@code list}/{@code dismiss}/{@code mode} 用。 */
    private static final double DEFAULT_RADIUS = 64.0D;

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // One literal root with one child literal per subcommand; the requires check on the root
        // gates every child with the same permission level.
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // Brigadier checks argument syntax before a handler runs, so points outside 1 to 100 or a
        // missing word argument is rejected without calling assign or setMode.
        dispatcher.register(Commands.m_82127_("dalrivel")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("list").executes(PactCommand::list))
                .then(Commands.m_82127_("recall").executes(PactCommand::recall))
                .then(Commands.m_82127_("dismiss").executes(PactCommand::dismissAll))
                .then(Commands.m_82127_("mode")
                        .then(Commands.m_82129_("mode", StringArgumentType.word())
                                .executes(PactCommand::setMode)))
                .then(Commands.m_82127_("assign")
                        .then(Commands.m_82129_("attribute", StringArgumentType.word())
                                .then(Commands.m_82129_("points", IntegerArgumentType.integer(1, 100))
                                        .executes(PactCommand::assign))))
                .then(Commands.m_82127_("profiles").executes(PactCommand::profiles))
                .then(Commands.m_82127_("info").executes(PactCommand::info)));
    }

    /* -------------------------------------------------------------------------
     * 玩家守卫：CommandSourceStack 可能来自方块/控制台，统一在这里挡掉
     * ----------------------------------------------------------------------- */

    private static int requirePlayer(CommandContext<CommandSourceStack> ctx) {
        // Reports the player_only key as an error; returning 0 makes the command count as
        // producing no result, the same as the other failure branches.
        ctx.getSource().m_81352_(Component.m_237115_("dalrivel.cmd.player_only"));
        return 0;
    }

    /* -------------------------------------------------------------------------
     * 子命令实现
     * ----------------------------------------------------------------------- */

    /** 列最近随从。返回计数（Brigadier 会以此作命令结果数，便于脚本检查）。 */
    private static int list(CommandContext<CommandSourceStack> ctx) {
        // Null here means the source is not a player, such as a console or command block, since
        // every later step needs a player position.
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return requirePlayer(ctx);

        // The header count and the return value both use the full list size, so an entry skipped
        // below for missing data still counts; three minions with one lacking data print a header
        // of 3 and two entries.
        List<Mob> minions = MinionHelper.listMinions(player, DEFAULT_RADIUS);
        ctx.getSource().m_288197_(
                () -> Component.m_237110_("dalrivel.cmd.list_header", minions.size()),
                false);
        for (Mob m : minions) {
            MinionData data = MinionHelper.getTamed(m);
            if (data == null) continue; // 防御性检查
            ctx.getSource().m_288197_(
                    () -> Component.m_237110_("dalrivel.cmd.list_entry",
                            m.m_5446_(),
                            data.getLevel(),
                            Component.m_237115_(data.getMode().translationKey()),
                            Component.m_237115_(data.getAttackStyle().translationKey()),
                            data.getPendingPoints()),
                    false);
        }
        // Returned so scripts can read the number of minions found.
        return minions.size();
    }

    /** 把所有随从传到执行者身旁。 */
    private static int recall(CommandContext<CommandSourceStack> ctx) {
        // Same player guard as list; recall needs the player's position and level.
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return requirePlayer(ctx);

        // Searches a 256 radius, four times DEFAULT_RADIUS, so minions that have wandered further
        // still get pulled back.
        List<Mob> minions = MinionHelper.listMinions(player, 256.0D);
        for (Mob m : minions) {
            // 跨维度随从不传。
            if (m.m_9236_() != player.m_9236_()) continue;
            // 先停掉现有路径，再传送。
            m.m_21573_().m_26573_();
            // Teleports to the player's exact coordinates.
            m.m_6021_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            m.f_19789_ = 0.0F;
        }
        // The reported count is the size of the whole search result, including any minions skipped
        // by the level check above.
        ctx.getSource().m_288197_(
                () -> Component.m_237110_("dalrivel.cmd.recall", minions.size()),
                true);
        return minions.size();
    }

    /** 列表 → 解散。就地处理：清属性 → 标 dismissed → 取消目标 → 同步。 */
    private static int dismissAll(CommandContext<CommandSourceStack> ctx) {
        // Same player guard as the other minion handlers.
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return requirePlayer(ctx);

        List<Mob> minions = MinionHelper.listMinions(player, DEFAULT_RADIUS);
        for (Mob m : minions) {
            MinionData data = MinionHelper.getTamed(m);
            if (data == null) continue;
            // Attribute modifiers are removed while the minion is still marked tamed; dismiss()
            // comes next and changes that state.
            MinionAttributes.clear(m);
            data.dismiss();
            m.m_6710_(null);
            // Sync runs last so the packet carries the state after dismissal and target clearing.
            ModNetwork.syncToTracking(m, data);
        }
        ctx.getSource().m_288197_(
                () -> Component.m_237110_("dalrivel.cmd.dismiss", minions.size()),
                true);
        return minions.size();
    }

    /** 模式广播：解析字符串 → 全部随从 apply。 */
    private static int setMode(CommandContext<CommandSourceStack> ctx) {
        // Same player guard as the other minion handlers.
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return requirePlayer(ctx);

        String raw = StringArgumentType.getString(ctx, "mode");
        // A null fallback makes unknown names come back as null instead of a default mode, so a
        // typo is caught below.
        MinionMode mode = MinionMode.byName(raw, null);
        // Rejected before any minion is touched, so a bad mode name changes nothing.
        if (mode == null) {
            ctx.getSource().m_81352_(Component.m_237115_("dalrivel.cmd.bad_mode"));
            return 0;
        }

        // Uses the same 64-block DEFAULT_RADIUS as list and dismiss.
        List<Mob> minions = MinionHelper.listMinions(player, DEFAULT_RADIUS);
        for (Mob m : minions) {
            MinionData data = MinionHelper.getTamed(m);
            if (data == null) continue;
            // The mode is set per minion and synced at once, so clients see each change.
            data.setMode(mode);
            ModNetwork.syncToTracking(m, data);
        }
        ctx.getSource().m_288197_(
                () -> Component.m_237110_("dalrivel.cmd.mode", minions.size(),
                        Component.m_237115_(mode.translationKey())),
                true);
        return minions.size();
    }

    /** 把 16 格内最近一只随从的待分配点投给某项属性。复用 {@link MinionGrowth#assign}。 */
    private static int assign(CommandContext<CommandSourceStack> ctx) {
        // Same player guard as the other minion handlers.
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return requirePlayer(ctx);

        String attrKey = StringArgumentType.getString(ctx, "attribute");
        // A negative index marks an unknown attribute key; it is checked before any minion search.
        int attrIndex = MinionGrowth.indexOf(attrKey);
        if (attrIndex < 0) {
            ctx.getSource().m_81352_(Component.m_237115_("dalrivel.cmd.bad_attribute"));
            return 0;
        }

        // Already limited to 1 to 100 by the argument type.
        int points = IntegerArgumentType.getInteger(ctx, "points");
        // Goes through the local helper, which also yields null for a non-server player and so
        // reports no_minion.
        Mob target = findNearestMinion(player, 16.0D);
        if (target == null) {
            ctx.getSource().m_81352_(Component.m_237115_("dalrivel.cmd.no_minion"));
            return 0;
        }
        MinionData data = MinionHelper.getTamed(target);
        // Silent zero result if the nearest minion has no tamed data.
        if (data == null) return 0;

        // Snapshot of total spent points, so the real amount spent can be worked out after
        // MinionGrowth.assign.
        int before = data.getSpentTotal();
        // A false result means nothing was assigned, which is reported as no_points; the sync
        // below then only runs after a change.
        boolean ok = MinionGrowth.assign(target, data, attrIndex, points);
        if (!ok) {
            ctx.getSource().m_81352_(Component.m_237115_("dalrivel.cmd.no_points"));
            return 0;
        }
        ModNetwork.syncToTracking(target, data);
        // Can be less than requested when assign spends fewer points; asking for 5 with the total
        // going from 10 to 13 reports and returns 3.
        int spent = data.getSpentTotal() - before;
        ctx.getSource().m_288197_(
                () -> Component.m_237110_("dalrivel.cmd.assign", spent,
                        MinionGrowth.attributeName(attrIndex), target.m_5446_()),
                true);
        // The command result is the number of points really spent.
        return spent;
    }

    /** 把已加载的档案 id 列出来，自检用。 */
    private static int profiles(CommandContext<CommandSourceStack> ctx) {
        // Needs no player, so this also works from the console.
        List<ResourceLocation> ids = TameProfileReloader.loadedIds();
        // An empty list is reported as a normal message, not an error, but still returns 0.
        if (ids.isEmpty()) {
            ctx.getSource().m_288197_(
                    () -> Component.m_237115_("dalrivel.cmd.profiles_empty"), false);
            return 0;
        }
        ctx.getSource().m_288197_(
                () -> Component.m_237110_("dalrivel.cmd.profiles", ids.size()), false);
        // One line per loaded id after the header with the count.
        for (ResourceLocation id : ids) {
            ctx.getSource().m_288197_(
                    () -> Component.m_237110_("dalrivel.cmd.profile_entry", id.toString()),
                    false);
        }
        return ids.size();
    }

    /**
     * Prints a detailed status for the single nearest minion within 32 blocks in up to four lines,
     * and returns 1 when a minion was shown.
     */
    private static int info(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().m_230896_();
        if (player == null) return requirePlayer(ctx);

        // The executor is already a ServerPlayer here, so MinionHelper is called directly instead
        // of the local wrapper.
        Mob target = MinionHelper.findNearestMinion(player, 32.0D);
        if (target == null) {
            ctx.getSource().m_81352_(Component.m_237115_("dalrivel.cmd.no_minion"));
            return 0;
        }
        MinionData data = MinionHelper.getTamed(target);
        if (data == null) return 0;

        // Indexes 0 to 4 are read below, so the array must hold at least five values.
        int[] attrs = data.attributeArray();
        ctx.getSource().m_288197_(() -> Component.m_237110_(
                "dalrivel.msg.inspect_header", target.m_5446_(),
                data.getLevel(), data.getExp(), data.expToNext()), false);
        ctx.getSource().m_288197_(() -> Component.m_237110_(
                "dalrivel.msg.inspect_attrs",
                attrs[0], attrs[1], attrs[2], attrs[3], attrs[4]), false);
        // The float values are cast to int and so truncated; 19.5 shows as 19.
        ctx.getSource().m_288197_(() -> Component.m_237110_(
                "dalrivel.msg.inspect_state",
                Component.m_237115_(data.getMode().translationKey()),
                (int) target.m_21223_(), (int) target.m_21233_(),
                (int) data.getStamina(), (int) data.getMaxStamina(),
                data.getLoyalty(), data.getPendingPoints()), false);
        // The abilities line is only sent when there is at least one ability, joined with commas.
        if (!data.getAbilities().isEmpty()) {
            String abilityList = String.join(", ", data.getAbilities());
            ctx.getSource().m_288197_(
                    () -> Component.m_237110_("dalrivel.msg.inspect_abilities", abilityList), false);
        }
        // Always 1 once a minion has been shown.
        return 1;
    }

    /* -------------------------------------------------------------------------
     * 找最近随从。仅服务端玩家可查，委托给 MinionHelper.findNearestMinion。
     * ----------------------------------------------------------------------- */

    @Nullable
    private static Mob findNearestMinion(Player player, double radius) {
        // Any Player that is not a ServerPlayer gets null, which callers treat as no minion found.
        if (player instanceof ServerPlayer sp) {
            return MinionHelper.findNearestMinion(sp, radius);
        }
        return null;
    }

    /**
     * Static-only holder; never instantiated.
     */
    private PactCommand() { }
}
