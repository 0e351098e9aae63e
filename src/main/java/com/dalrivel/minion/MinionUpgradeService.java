/*
 * Applies attribute bonuses from ModularGolems upgrade templates held in a minion's equipment
 * slots, from MinionEquipment.ARMOR_SLOTS upward, using reflection handles that probe resolves
 * once. apply first strips the modifiers this service added earlier. It then walks each template's
 * modifier instances, reads the entries array of the attribute-type ones, and adds one flat
 * modifier per entry whose value at the instance's level is nonzero. Each added modifier gets a
 * name-based UUID built from attribute, slot and entry index, plus a name shared per attribute,
 * which is how clearUpgradeModifiers finds them again. A reflection failure skips only the
 * template, instance or entry involved and is logged at debug level.
 */
package com.dalrivel.minion;

import com.dalrivel.DalriVel;
import com.dalrivel.capability.MinionData;
import com.dalrivel.compat.CompatRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 残片升级模板生效服务。
 *
 * <p>装备格 idx6 起放入 ModularGolems 的升级模板后，把模板里"属性条目"的加成套到仆从身上；
 * 拿掉模板就撤掉加成。<b>只移植"属性条目"这一种效果</b>（例如 攻击力/血量 提升）。</p>
 *
 * <p><b>全程反射</b>（{@link CompatRegistry#modularGolems()} 为 true 才启用），不链接 ModularGolems 类。
 * 使用自己的 modifier UUID，不覆盖其它加成。失败一律降级为"该条目不生效"。</p>
 */
public final class MinionUpgradeService {

    /** 我们加的升级模板属性用的 UUID 前缀（按属性区分，避免同名覆盖）。 */
    private static final String UUID_PREFIX = "dalrivel:golem.";

    // ---- 反射句柄（懒加载，仅首次需要时解析）----
    private static boolean probed;
    /**
     * Stays false until probe has resolved every handle, and also when
     * CompatRegistry.modularGolems() is off; then countUpgrades returns 0, hasAttributeEntries
     * returns false, and apply only clears.
     */
    private static boolean usable;
    private static Class<?> upgradeItemClass;      // IUpgradeItem（有 get()）
    private static Class<?> modifierInstanceClass;  // ModifierInstance（有 mod()/level）
    private static Class<?> attributeModifierClass; // AttributeGolemModifier（字段 entries）
    private static Class<?> attrEntryClass;         // AttrEntry（有 getValue(int)）
    private static Class<?> statTypeClass;          // GolemStatType（有 getAttribute()）
    private static Method getModifiers;    // IUpgradeItem.get()
    private static Method modAccessor;     // ModifierInstance.mod()
    private static Method levelAccessor;   // ModifierInstance.level()
    private static Method statGetAttribute; // GolemStatType.getAttribute()
    private static Method entryGetValue;    // AttrEntry.getValue(int)

    /**
     * Synchronized and guarded by probed, so the lookups run at most once even under concurrent
     * callers; probed is set before the work, so a failed lookup is never retried.
     */
    private static synchronized void probe() {
        if (probed) return;
        probed = true;
        // Checked before any Class.forName, so nothing from ModularGolems is loaded when the
        // bridge is off.
        if (!CompatRegistry.modularGolems()) return;
        try {
            upgradeItemClass = Class.forName("dev.xkmc.modulargolems.content.item.upgrade.IUpgradeItem");
            getModifiers = upgradeItemClass.getMethod("get");

            modifierInstanceClass = Class.forName("dev.xkmc.modulargolems.content.modifier.base.ModifierInstance");
            modAccessor = modifierInstanceClass.getMethod("mod");
            levelAccessor = modifierInstanceClass.getMethod("level");

            attributeModifierClass = Class.forName("dev.xkmc.modulargolems.content.modifier.base.AttributeGolemModifier");
            attrEntryClass = Class.forName("dev.xkmc.modulargolems.content.modifier.base.AttributeGolemModifier$AttrEntry");
            entryGetValue = attrEntryClass.getMethod("getValue", int.class);

            statTypeClass = Class.forName("dev.xkmc.modulargolems.content.core.GolemStatType");
            statGetAttribute = statTypeClass.getMethod("getAttribute");
            usable = true;
        } catch (Throwable t) {
            DalriVel.LOGGER.debug("[Pact Minions] 升级模板属性兼容不可用：{}", t.toString());
            // Handles assigned before the failing lookup stay set, but nothing reads them because
            // every entry point checks usable first.
            usable = false;
        }
    }

    /** 兼容是否可用（桥接可用 + 反射解析成功）。 */
    public static boolean available() {
        probe();
        return usable;
    }

    /** 装备格里已装残片升级模板数（装备格面板用）。桥接不可用/无升级→0。 */
    public static int countUpgrades(MinionData data) {
        if (!available()) return 0;
        int n = 0;
        MinionEquipment equip = data.equipment();
        // Only slots from ARMOR_SLOTS to the end are scanned; lower slots are never counted, even
        // if they hold a template.
        for (int i = MinionEquipment.ARMOR_SLOTS; i < equip.size(); i++) {
            ItemStack s = equip.get(i);
            if (!s.m_41619_() && upgradeItemClass.isInstance(s.m_41720_())) n++;
        }
        return n;
    }

    /** 该升级模板是否含受支持的"属性条目"（供拖入校验）。 */
    public static boolean hasAttributeEntries(ItemStack stack) {
        if (!available() || stack == null || stack.m_41619_()) return false;
        if (!upgradeItemClass.isInstance(stack.m_41720_())) return false;
        try {
            Object mods = getModifiers.invoke(stack.m_41720_());
            if (!(mods instanceof List<?> list)) return false;
            for (Object inst : list) {
                // Returns on the first instance whose entries array is readable; an empty array
                // still counts, because only a null from readEntries means unsupported.
                if (readEntries(inst) != null) return true;
            }
        } catch (Throwable ignored) {}
        return false;
    }

    /**
     * 应用：重算升级加成。总是先清掉旧的升级加成，再按"当前装备格里模板的属性条目"套一遍。
     * 反射任一环节失败只跳过该部分，绝不抛。
     */
    public static void apply(Mob mob, MinionData data) {
        // Runs before the availability check, so bonuses added earlier are removed even when the
        // bridge has since become unusable.
        clearUpgradeModifiers(mob); // 先撤旧（换模板/拿掉模板都从这里收敛）
        if (!available()) return;
        MinionEquipment equip = data.equipment();
        for (int i = MinionEquipment.ARMOR_SLOTS; i < equip.size(); i++) {
            ItemStack stack = equip.get(i);
            if (stack.m_41619_() || !upgradeItemClass.isInstance(stack.m_41720_())) continue;
            try {
                Object mods = getModifiers.invoke(stack.m_41720_());
                if (!(mods instanceof List<?> list)) continue;
                for (Object inst : list) {
                    // The slot index goes into the UUID, so identical templates in two slots add
                    // two separate modifiers.
                    applyOneModifier(mob, inst, i);
                }
            } catch (Throwable t) {
                DalriVel.LOGGER.debug("[Pact Minions] 升级模板应用失败：{}", t.toString());
            }
        }
    }

    @Nullable
    private static Object[] readEntries(Object modifierInstance) {
        try {
            Object mod = modAccessor.invoke(modifierInstance);
            if (mod == null || !attributeModifierClass.isInstance(mod)) return null;
            // getField finds only public fields and is looked up again on every call; a missing
            // field throws and makes this method return null.
            Field f = attributeModifierClass.getField("entries");
            Object arr = f.get(mod);
            return arr instanceof Object[] o ? o : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static void applyOneModifier(Mob mob, Object modifierInstance, int slot) {
        try {
            Object[] entries = readEntries(modifierInstance);
            if (entries == null) return;
            // Unboxes the level() result; a non-Integer return throws and is caught below,
            // skipping this instance.
            int level = (int) levelAccessor.invoke(modifierInstance);
            // A level of zero or less adds nothing for every entry of the instance.
            if (level <= 0) return;
            for (int idx = 0; idx < entries.length; idx++) {
                Object entry = entries[idx];
                if (!attrEntryClass.isInstance(entry)) continue;
                // The slot and the entry's position in the array are passed on because they become
                // part of the modifier UUID.
                applyEntry(mob, entry, level, slot, idx);
            }
        } catch (Throwable t) {
            DalriVel.LOGGER.debug("[Pact Minions] 单个 modifier 应用失败：{}", t.toString());
        }
    }

    @SuppressWarnings("unchecked")
    private static void applyEntry(Mob mob, Object entry, int level, int slot, int idx) {
        try {
            // AttrEntry.type() 是 Supplier<GolemStatType>（getAttribute 在返回值上，先 get() 再 getAttribute()）
            Object supplier = attrEntryClass.getMethod("type").invoke(entry);
            if (supplier == null) return;
            Object statType = ((java.util.function.Supplier<Object>) supplier).get();
            if (statType == null) return;
            Attribute attribute = (Attribute) statGetAttribute.invoke(statType);
            if (attribute == null) return;

            double value = (double) entryGetValue.invoke(entry, level);
            // A zero value at this level is skipped, so no empty modifier is left on the
            // attribute.
            if (value == 0d) return;

            AttributeInstance inst = mob.m_21051_(attribute);
            if (inst == null) return;

            AttributeModifier.Operation op = operationFor(attribute);
            UUID uuid = uuidOf(attribute, slot, idx);
            inst.m_22120_(uuid); // 先去重再加，幂等覆盖
            // The name ignores slot and index, so every bonus on one attribute shares it; clearFor
            // relies on this to remove them all.
            inst.m_22125_(new AttributeModifier(uuid, "pact.upgrade." + attributeName(attribute), value, op));
        } catch (Throwable t) {
            DalriVel.LOGGER.debug("[Pact Minions] 属性条目应用失败：{}", t.toString());
        }
    }

    /** 一律用 ADDITION（平加）。 */
    private static AttributeModifier.Operation operationFor(Attribute attribute) {
        return AttributeModifier.Operation.ADDITION;
    }

    /**
     * This is a name-based UUID, so the same attribute, slot and index always give the same UUID;
     * for example the key "<attribute id>#7#2" maps to one fixed value. Templates in different
     * slots therefore never replace each other's bonus.
     */
    private static UUID uuidOf(Attribute attribute, int slot, int idx) {
        // For example, slot 7 and index 0 give the key "<attribute id>#7#0", which is prefixed
        // with UUID_PREFIX and hashed with nameUUIDFromBytes.
        String key = attributeName(attribute) + "#" + slot + "#" + idx;
        return UUID.nameUUIDFromBytes((UUID_PREFIX + key).getBytes(StandardCharsets.UTF_8));
    }

    private static String attributeName(Attribute attribute) {
        try {
            ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(attribute);
            // An unregistered attribute falls back to its toString, so its modifier name and UUID
            // depend on that string.
            return id == null ? String.valueOf(attribute) : id.toString();
        } catch (Throwable t) {
            return String.valueOf(attribute);
        }
    }

    /** 撤下我们加的所有升级属性 modifier（按属性逐个清，按名称回收）。 */
    public static void clearUpgradeModifiers(Mob mob) {
        // 清理范围：护甲/护甲韧性/攻击力/移速/血量 + entity_reach，以及其余已注册属性。逐个按名称幂等清。
        java.util.Set<Attribute> targets = new java.util.LinkedHashSet<>();
        // The LinkedHashSet drops the repeats when the registry values are added below, so each
        // attribute is cleared once and the listed ones come first.
        targets.add(Attributes.f_22284_);
        targets.add(Attributes.f_22285_);
        targets.add(Attributes.f_22281_);
        targets.add(Attributes.f_22279_);
        targets.add(Attributes.f_22276_);
        // Kept in its own try so that failing to resolve this attribute does not stop the others
        // from being cleared.
        try { targets.add(net.minecraftforge.common.ForgeMod.ENTITY_REACH.get()); } catch (Throwable ignored) {}
        targets.addAll(ForgeRegistries.ATTRIBUTES.getValues());
        for (Attribute a : targets) clearFor(mob, a);
    }

    private static void clearFor(Mob mob, @Nullable Attribute attribute) {
        if (attribute == null) return;
        AttributeInstance inst = mob.m_21051_(attribute);
        if (inst == null) return;
        // Every modifier this service added to the attribute carries the name applyEntry gives it,
        // whatever its slot or entry index.
        String name = "pact.upgrade." + attributeName(attribute);
        // Iterates a copy so that removals from the instance inside the loop do not touch the
        // collection being walked.
        for (AttributeModifier m : List.copyOf(inst.m_22122_())) {
            if (name.equals(m.m_22214_())) inst.m_22120_(m.m_22209_());
        }
    }

    private MinionUpgradeService() {}
}
