// Host console of the stand-in (the player's hands: one verb per line; no vanilla counterpart).
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import com.Polarice3.Goety.common.entities.ally.ZombieServant;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;

import net.minecraft.client.ClientConsole;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

/** Reads verbs line by line, echoes each as "> line", prints its result; a failing verb prints why. */
final class Console {
    private final Game game;

    Console(Game game) {
        this.game = game;
    }

    void run(BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty()) continue;
            game.out.println("> " + line);
            if (line.startsWith("#")) continue;
            try {
                String result = line.startsWith("/") ? command(line) : verb(line.split("\\s+"), line);
                if (result != null && !result.isEmpty()) game.out.println(result);
            } catch (Throwable t) {
                fail(line, t);
            }
        }
    }

    /** A refused verb prints why; anything thrown from the game's code also prints where. */
    private void fail(String line, Throwable t) {
        StackTraceElement[] trace = t.getStackTrace();
        String origin = trace.length > 0 ? trace[0].getClassName() : "";
        boolean refusal = (t instanceof IllegalArgumentException || t instanceof IllegalStateException)
                && (origin.startsWith("host.") || origin.endsWith(".ClientConsole") || origin.endsWith(".FTBTeamsAPI"));
        if (refusal) {
            game.out.println("! " + t.getMessage());
            return;
        }
        game.out.println("! " + line.split("\\s+")[0] + " failed: " + t);
        for (int i = 0; i < Math.min(8, trace.length); i++) game.out.println("!   at " + trace[i]);
    }

    private String verb(String[] a, String line) throws Exception {
        return switch (a[0].toLowerCase(Locale.ROOT)) {
            // world
            case "spawn" -> spawn(a);
            case "tick" -> tick(a.length > 1 ? intArg(a[1]) : 1);
            case "info" -> info(a.length > 1 ? entity(a[1]) : game.player());
            case "hurt" -> hurt(a);
            case "summon" -> { // the mob casts Goety's summoning: a servant owned by it joins the level
                if (!ModList.get().isLoaded("goety")) throw new IllegalStateException("goety is not loaded (launch with --mods goety)");
                Entity s = ZombieServant.summon((LivingEntity) entity(need(a, 2, "summon <id>")[1]));
                yield describe(s) + " summoned by #" + a[1];
            }
            case "difficulty" -> difficulty(need(a, 2, "difficulty <peaceful|easy|normal|hard>")[1]);
            case "time" -> "game time " + game.player().m_9236_().m_46467_() + " (overworld "
                    + game.server.overworld().m_46467_() + ")";
            case "restart" -> restart();
            case "reload" -> {
                game.reload();
                yield "reloaded " + game.reloadListeners.size() + " reload listener(s)";
            }
            // the player
            case "give" -> give(a);
            case "hold" -> hold(item(need(a, 2, "hold <item>")[1]));
            case "sneak" -> sneak(need(a, 2, "sneak on|off")[1]);
            case "look" -> look(entity(need(a, 2, "look <id>")[1]));
            case "use" -> a.length > 1 ? useOn(entity(a[1])) : use();
            case "tp" -> tp(a);
            case "dim" -> dim(need(a, 2, "dim <dimension>")[1]);
            case "die" -> die();
            case "join" -> {
                if (game.server.m_6846_().getPlayerByName(need(a, 2, "join <name>")[1]) != null) {
                    throw new IllegalArgumentException(a[1] + " is already online");
                }
                ServerPlayer p = game.login(a[1]);
                yield p.m_6302_() + " joined as #" + p.m_19879_();
            }
            case "as" -> as(need(a, 2, "as <name>")[1]);
            case "quit" -> {
                ServerPlayer p = game.server.m_6846_().getPlayerByName(need(a, 2, "quit <name>")[1]);
                if (p == null || p.m_6302_().equals(game.current)) throw new IllegalArgumentException(a[1] + " is not another online player");
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
                game.server.m_6846_().remove(p);
                yield p.m_6302_() + " left the game";
            }
            // the client
            case "key" -> ClientConsole.key(need(a, 2, "key <key.mapping.name>")[1]);
            case "bind" -> ClientConsole.bind(need(a, 3, "bind <key.mapping.name> <key>")[1], a[2]);
            case "modconfig" -> ClientConsole.modConfig(need(a, 2, "modconfig <modid>")[1]);
            case "screen" -> ClientConsole.screen(a.length > 1 && a[1].equals("all"));
            case "click" -> ClientConsole.click(rest(line, "click <button text or x y>"));
            case "scroll" -> {
                need(a, 4, "scroll <x y delta>");
                yield ClientConsole.scroll(num(a[1]), num(a[2]), num(a[3]));
            }
            case "type" -> ClientConsole.type(rest(line, "type <text>"));
            case "esc" -> ClientConsole.esc();
            case "hud" -> ClientConsole.hud();
            case "tooltip" -> ClientConsole.tooltip(new ItemStack(item(need(a, 2, "tooltip <item>")[1])));
            case "slot" -> ClientConsole.slot(intArg(need(a, 2, "slot <n>")[1]), false);
            case "shift" -> ClientConsole.slot(intArg(need(a, 2, "shift <n>")[1]), true);
            // the host
            case "config" -> config(need(a, 3, "config <key> <value>")[1], line.split("\\s+", 3)[2]);
            case "ftbteam" -> ftbteam(need(a, 3, "ftbteam <team|none> <player>..."));
            default -> throw new IllegalArgumentException("unknown verb " + a[0] + " (see HOST.md, Console verbs)");
        };
    }

    // ---- typed commands: the client's dispatcher first (as Forge does), else the server's ----

    private String command(String line) {
        String text = line.substring(1);
        ServerPlayer player = game.player();
        CommandSourceStack source = player.createCommandSourceStack();
        ParseResults<CommandSourceStack> parse = game.clientCommands.parse(text, source);
        var nodes = parse.getContext().getNodes();
        if (!parse.getReader().canRead() && !nodes.isEmpty() && nodes.get(nodes.size() - 1).getCommand() != null) {
            try {
                game.clientCommands.execute(parse);
            } catch (CommandSyntaxException e) {
                Commands.sendSyntaxError(source, e);
            }
        } else {
            game.server.getCommands().performPrefixedCommand(source, line);
        }
        return null;
    }

    // ---- world ----

    private String spawn(String[] a) {
        EntityType<?> type = EntityType.byString(id(need(a, 2, "spawn <type> [x y z]")[1]).toString())
                .orElseThrow(() -> new IllegalArgumentException("unknown entity type " + a[1]));
        ServerPlayer player = game.player();
        Entity e = type.m_20615_(player.m_9236_());
        if (e == null) throw new IllegalArgumentException(a[1] + " cannot be spawned");
        if (a.length >= 5) {
            e.m_7678_(num(a[2]), num(a[3]), num(a[4]), 0.0F, 0.0F);
        } else { // three blocks in front of the player
            Vec3 look = player.m_20154_();
            double h = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
            double dx = h < 1.0E-4 ? 0.0 : look.f_82479_ / h, dz = h < 1.0E-4 ? 1.0 : look.f_82481_ / h;
            e.m_7678_(player.m_20185_() + 3 * dx, player.m_20186_(), player.m_20189_() + 3 * dz, 0.0F, 0.0F);
        }
        if (!player.m_284548_().m_7967_(e)) return "spawn of " + a[1] + " was cancelled";
        return "spawned " + describe(e) + " at " + pos(e);
    }

    private String tick(int n) {
        Minecraft mc = Minecraft.m_91087_();
        for (int i = 0; i < n; i++) {
            game.server.tickServer();
            mc.tick();
        }
        return "ticked " + n + " (game time " + game.server.overworld().m_46467_() + ")";
    }

    private String info(Entity e) {
        StringBuilder sb = new StringBuilder(describe(e)).append(" in ").append(e.m_9236_().m_46472_().m_135782_())
                .append(" at ").append(pos(e));
        if (e instanceof LivingEntity living) {
            sb.append("\n  health ").append(fmt(living.m_21223_())).append('/').append(fmt(living.m_21233_()))
                    .append(living.m_6084_() ? "" : " (dead)");
            sb.append("\n  attributes:");
            for (AttributeInstance ai : living.getAttributes().all()) {
                sb.append("\n    ").append(attributeName(ai)).append(" = ").append(fmt(ai.getValue()));
                if (!ai.getModifiers().isEmpty()) sb.append(" (base ").append(fmt(ai.getBaseValue())).append(", ")
                        .append(ai.getModifiers().size()).append(" modifier(s))");
            }
            List<String> effects = new ArrayList<>();
            for (MobEffectInstance m : living.m_21220_()) {
                effects.add(ForgeRegistries.MOB_EFFECTS.getKey(m.m_19544_()) + " " + (m.m_19564_() + 1) + " ("
                        + m.m_19557_() + " ticks)");
            }
            sb.append("\n  effects: ").append(effects.isEmpty() ? "none" : String.join(", ", effects));
        }
        if (e instanceof Mob mob) {
            sb.append("\n  target: ").append(mob.m_5448_() == null ? "none" : describe(mob.m_5448_()));
        }
        if (e instanceof ZombieServant z) {
            sb.append("\n  goety owner: ").append(z.getOwnerId() == null ? "none" : z.getTrueOwner() != null ? describe(z.getTrueOwner())
                    : z.getOwnerId()).append(", lifespan ").append(z.hasLifespan() ? "on" : "off");
        }
        sb.append("\n  capabilities: ").append(e.capabilityIds());
        Team team = e.m_5647_();
        sb.append("\n  team: ").append(team == null ? "none" : team.getName());
        return sb.toString();
    }

    private String hurt(String[] a) {
        need(a, 3, "hurt <id> <amount> [by <id>]");
        Entity target = entity(a[1]);
        float amount = (float) num(a[2]);
        Entity by = a.length >= 5 && a[3].equals("by") ? entity(a[4]) : null;
        DamageSource source = by instanceof Player p ? target.damageSources().playerAttack(p)
                : by instanceof LivingEntity l ? target.damageSources().mobAttack(l) : target.damageSources().generic();
        if (!(target instanceof LivingEntity living)) {
            return target.hurt(source, amount) ? "hurt " + describe(target) : "hurt of " + describe(target) + " had no effect";
        }
        float before = living.m_21223_();
        boolean hurt = living.hurt(source, amount);
        return (hurt ? "hurt " : "not hurt: ") + describe(target) + " health " + fmt(before) + " -> " + fmt(living.m_21223_())
                + (living.m_6084_() ? "" : " (died)");
    }

    private String difficulty(String name) {
        Difficulty d = Difficulty.byName(name.toLowerCase(Locale.ROOT));
        if (d == null) throw new IllegalArgumentException("unknown difficulty " + name);
        game.server.setDifficulty(d, true);
        return "difficulty set to " + d.getKey();
    }

    private String restart() {
        List<String> online = game.server.m_6846_().m_11314_().stream().map(ServerPlayer::m_6302_).toList();
        game.stopServer();
        game.startServer(online);
        StringBuilder sb = new StringBuilder("restarted: world reloaded from " + game.world + ", " + online.size()
                + " player(s) back");
        for (ServerLevel level : game.server.m_129785_()) {
            for (Entity e : level.getEntities()) {
                if (!(e instanceof Player)) sb.append("\n  ").append(describe(e)).append(" in ")
                        .append(level.m_46472_().m_135782_()).append(" at ").append(pos(e));
            }
        }
        return sb.toString();
    }

    // ---- the player ----

    private String give(String[] a) {
        Item item = item(need(a, 2, "give <item> [n]")[1]);
        int n = a.length > 2 ? intArg(a[2]) : 1;
        ServerPlayer p = game.player();
        ItemStack stack = new ItemStack(item, n);
        boolean all = p.m_150109_().m_36054_(stack);
        return "gave " + n + " " + ForgeRegistries.ITEMS.getKey(item) + " to " + p.m_6302_()
                + (all ? "" : " (inventory full, " + stack.m_41613_() + " left over)");
    }

    /** Puts the first stack of the item into the main hand (selecting its hotbar slot or swapping it there). */
    private String hold(Item item) {
        ServerPlayer p = game.player();
        Inventory inv = p.m_150109_();
        for (int i = 0; i < inv.items.size(); i++) {
            if (!inv.items.get(i).m_150930_(item)) continue;
            if (Inventory.isHotbarSlot(i)) {
                inv.selected = i;
            } else {
                ItemStack held = inv.items.get(inv.selected);
                inv.items.set(inv.selected, inv.items.get(i));
                inv.items.set(i, held);
            }
            return p.m_6302_() + " holds " + stackText(p.m_21120_(InteractionHand.MAIN_HAND)) + " (slot " + inv.selected + ")";
        }
        throw new IllegalArgumentException(p.m_6302_() + " has no " + ForgeRegistries.ITEMS.getKey(item));
    }

    private String sneak(String onOff) {
        boolean on = switch (onOff) {
            case "on" -> true;
            case "off" -> false;
            default -> throw new IllegalArgumentException("sneak on|off");
        };
        game.player().setShiftKeyDown(on);
        Minecraft.m_91087_().refresh();
        return game.current + (on ? " sneaks" : " stands up");
    }

    private String look(Entity target) {
        ServerPlayer p = game.player();
        double dx = target.m_20185_() - p.m_20185_();
        double dy = target.m_20186_() + target.m_20206_() * 0.5 - (p.m_20186_() + p.getEyeHeight());
        double dz = target.m_20189_() - p.m_20189_();
        p.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        p.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        Minecraft.m_91087_().refresh();
        return game.current + " looks at " + describe(target) + String.format(Locale.ROOT, " (yaw %.1f, pitch %.1f)",
                p.m_146908_(), p.m_146909_());
    }

    /** Right-click in air: Forge's RightClickItem, then Item.use unless cancelled. */
    private String use() {
        // The server's own right-click-in-air handling first passes on spectators and on items
        // still on cooldown; this skips both checks, so an item on cooldown is still used.
        ServerPlayer p = game.player();
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = p.m_21120_(hand);
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(p, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return "use cancelled: " + event.getCancellationResult();
        if (stack.m_41619_()) return "use with an empty hand: nothing happens";
        InteractionResultHolder<ItemStack> r = stack.m_41720_().m_7203_(p.m_9236_(), p, hand);
        ItemStack result = r.getObject();
        if (result != stack) p.setItemInHand(hand, result.m_41619_() ? ItemStack.f_41583_ : result);
        return "use " + stackText(stack) + ": " + r.getResult();
    }

    /** Right-click an entity: EntityInteractSpecific, EntityInteract, then Item.interactLivingEntity. */
    private String useOn(Entity target) {
        // Vanilla's Player.interactOn lets the target handle the click itself first
        // (Entity.interact, as in trading or taming), and only passes it to the held item's
        // interactLivingEntity when that gives PASS; here the target's own handling is skipped.
        ServerPlayer p = game.player();
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack stack = p.m_21120_(hand);
        var specific = new PlayerInteractEvent.EntityInteractSpecific(p, hand, target,
                new Vec3(0.0, target.m_20206_() * 0.5, 0.0));
        if (MinecraftForge.EVENT_BUS.post(specific)) return "use on " + describe(target) + " cancelled: "
                + specific.getCancellationResult();
        var interact = new PlayerInteractEvent.EntityInteract(p, hand, target);
        if (MinecraftForge.EVENT_BUS.post(interact)) return "use on " + describe(target) + " cancelled: "
                + interact.getCancellationResult();
        if (stack.m_41619_() || !(target instanceof LivingEntity living)) return "use on " + describe(target) + ": PASS";
        InteractionResult r = stack.m_41720_().m_6880_(stack, p, living, hand);
        if (stack.m_41619_()) p.setItemInHand(hand, ItemStack.f_41583_);
        return "use " + stackText(stack) + " on " + describe(target) + ": " + r;
    }

    private String tp(String[] a) {
        need(a, 4, "tp <x y z>");
        ServerPlayer p = game.player();
        p.m_6021_(num(a[1]), num(a[2]), num(a[3]));
        Minecraft.m_91087_().refresh();
        return game.current + " teleported to " + pos(p);
    }

    private String dim(String name) {
        ResourceKey<net.minecraft.world.level.Level> key = ResourceKey.create(Registries.DIMENSION, id(name));
        ServerLevel dest = game.server.m_129880_(key);
        if (dest == null) throw new IllegalArgumentException("no dimension " + name);
        ServerPlayer p = game.player();
        if (p.m_9236_() == dest) return game.current + " is already in " + key.m_135782_();
        p.m_5489_(dest); // fires PlayerChangedDimensionEvent
        Minecraft.m_91087_().refresh();
        return game.current + " is now in " + key.m_135782_() + " at " + pos(p);
    }

    /** Death (the hurt and death events), then respawn as vanilla: Clone, PlayerRespawnEvent. */
    private String die() {
        ServerPlayer p = game.player();
        p.hurt(p.damageSources().fellOutOfWorld(), Float.MAX_VALUE);
        if (p.m_6084_()) return game.current + " did not die (the damage was cancelled)";
        // In vanilla the player stays on the death screen until the client asks to respawn; here
        // the respawn follows the death at once, in the same verb.
        ServerPlayer fresh = p.respawn();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        if (Minecraft.m_91087_().attachedServerPlayer() == p) Minecraft.m_91087_().respawn(fresh);
        return game.current + " died and respawned at " + pos(fresh) + " in " + fresh.m_9236_().m_46472_().m_135782_();
    }

    private String as(String name) {
        ServerPlayer p = game.server.m_6846_().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException(name + " is not online (join " + name + " first)");
        game.current = p.m_6302_();
        game.attachClient();
        return "the client and the verbs now act as " + game.current;
    }

    // ---- the host ----

    /** Edits the loaded config file holding the key (a full dotted path or its last part), then fires the reload. */
    private String config(String key, String value) {
        for (ModConfig config : ConfigTracker.configs()) {
            Path file = config.getFullPath();
            if (file == null || !config.getSpec().isLoaded()) continue;
            try (CommentedFileConfig data = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
                data.load();
                List<String> paths = new ArrayList<>();
                collect(data, "", paths);
                List<String> hits = paths.stream().filter(p -> p.equals(key) || p.endsWith("." + key)).toList();
                if (hits.isEmpty()) continue;
                if (hits.size() > 1) throw new IllegalArgumentException("ambiguous key " + key + ": " + hits);
                String path = hits.get(0);
                Object old = data.get(path);
                data.set(path, parse(old, value));
                data.save();
                ConfigTracker.reload(config);
                game.server.runQueued();
                return "config " + config.getFileName() + ": " + path + " = " + data.get(path) + " (was " + old
                        + "); reload fired";
            }
        }
        throw new IllegalArgumentException("no loaded config has a key " + key);
    }

    private static String ftbteam(String[] a) {
        String[] players = Arrays.copyOfRange(a, 2, a.length);
        UUID id = FTBTeamsAPI.setTeam(a[1], players);
        return "FTB Teams: " + String.join(", ", players) + (id == null ? " in no team" : " in team " + a[1] + " (" + id + ")")
                + (ModList.get().isLoaded("ftbteams") ? "" : "; note: ftbteams is not loaded (launch with --mods ftbteams)");
    }

    private static void collect(UnmodifiableConfig config, String prefix, List<String> out) {
        for (UnmodifiableConfig.Entry e : config.entrySet()) {
            if (e.getValue() instanceof Config sub) collect(sub, prefix + e.getKey() + ".", out);
            else out.add(prefix + e.getKey());
        }
    }

    /** The text read as the kind of value the key holds now. */
    private static Object parse(Object old, String text) {
        if (old instanceof Boolean) {
            if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException("expected true or false");
            return Boolean.parseBoolean(text);
        }
        if (old instanceof Integer) return intArg(text);
        if (old instanceof Long) return Long.parseLong(text);
        if (old instanceof Number) return num(text);
        if (old instanceof List) {
            String body = text.strip();
            if (body.startsWith("[") && body.endsWith("]")) body = body.substring(1, body.length() - 1);
            if (body.isBlank()) return new ArrayList<>();
            return Arrays.stream(body.split(",")).map(s -> s.strip().replaceAll("^\"|\"$", ""))
                    .collect(Collectors.toCollection(ArrayList::new));
        }
        return text;
    }

    // ---- helpers ----

    private Entity entity(String ref) {
        try {
            int id = Integer.parseInt(ref.startsWith("#") ? ref.substring(1) : ref);
            for (ServerLevel level : game.server.m_129785_()) {
                Entity e = level.m_6815_(id);
                if (e != null) return e;
            }
            throw new IllegalArgumentException("no entity #" + id);
        } catch (NumberFormatException notANumber) {
            ServerPlayer p = game.server.m_6846_().getPlayerByName(ref);
            if (p == null) throw new IllegalArgumentException("no entity or player " + ref);
            return p;
        }
    }

    /** An item by id; without a namespace, minecraft's or else a loaded mod's item of that name. */
    private static Item item(String name) {
        List<ResourceLocation> ids = new ArrayList<>();
        if (name.contains(":")) {
            ids.add(new ResourceLocation(name));
        } else {
            ids.add(new ResourceLocation("minecraft", name));
            for (ResourceLocation k : ForgeRegistries.ITEMS.getKeys()) if (k.m_135815_().equals(name)) ids.add(k);
        }
        for (ResourceLocation id : ids) {
            Item item = ForgeRegistries.ITEMS.getValue(id);
            if (item != null && item != Items.AIR && ForgeRegistries.ITEMS.containsKey(id)) return item;
        }
        throw new IllegalArgumentException("unknown item " + name);
    }

    private static ResourceLocation id(String name) {
        return name.contains(":") ? new ResourceLocation(name) : new ResourceLocation("minecraft", name);
    }

    static String describe(Entity e) {
        return "#" + e.m_19879_() + " " + EntityType.m_20613_(e.m_6095_()) + " \"" + e.m_7755_().getString() + "\"";
    }

    private static String attributeName(AttributeInstance ai) {
        ResourceLocation key = ForgeRegistries.ATTRIBUTES.getKey(ai.getAttribute());
        return key != null ? key.toString() : ai.getAttribute().getDescriptionId();
    }

    private static String stackText(ItemStack s) {
        return s.m_41619_() ? "nothing" : s.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(s.m_41720_());
    }

    private static String pos(Entity e) {
        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", e.m_20185_(), e.m_20186_(), e.m_20189_());
    }

    private static String fmt(double v) {
        return v == Math.rint(v) && Math.abs(v) < 1.0E9 ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.3f", v);
    }

    private static String[] need(String[] a, int n, String usage) {
        if (a.length < n) throw new IllegalArgumentException("usage: " + usage);
        return a;
    }

    private static String rest(String line, String usage) {
        String[] parts = line.split("\\s+", 2);
        if (parts.length < 2) throw new IllegalArgumentException("usage: " + usage);
        return parts[1];
    }

    private static int intArg(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a whole number: " + s);
        }
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + s);
        }
    }
}
