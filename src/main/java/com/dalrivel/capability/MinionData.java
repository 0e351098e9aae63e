/*
 * Holds one mob's minion state. tame() fills it from a TameProfile, and dismiss() puts it back to
 * the field defaults. Each attribute is derived on demand as base + growth × (level − 1) +
 * allocated points. addExp() raises the level and earns one point per level, and allocate() spends
 * those points under the configured per-attribute cap. Serialization writes a tag only while
 * tamed, and loading ignores any tag without the tamed flag.
 */
package com.dalrivel.capability;

import com.dalrivel.config.PactConfig;
import com.dalrivel.minion.MinionEquipment;
import com.dalrivel.tame.TameProfile;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.INBTSerializable;

import org.jetbrains.annotations.Nullable;

/**
 * Per-mob persistent minion state, saved as NBT: owner, level, experience, attributes,
 * stamina, loyalty, mode and combat profile.
 */
public class MinionData implements INBTSerializable<CompoundTag> {

    // --- identity ---
    @Nullable private UUID owner;
    /**
     * Gates addExp, allocate, isOwner and serialization; while false, those return 0, false or an
     * empty tag.
     */
    private boolean tamed;
    private long tameTick;
    private final MinionEquipment equipment = new MinionEquipment();
    /**
     * Set by markAdoptedSummon or when read from NBT, cleared by dismiss, and written to NBT only when true.
     */
    private boolean adoptedSummon;
    // --- core progression ---
    private int level = 1;
    /**
     * Progress toward the next level only; addExp subtracts each level's cost from it and zeroes
     * it at the level cap.
     */
    private int exp;
    /**
     * Incremented once per level gained and saved under the key "allocatedPoints"; spentPoints
     * counts how many of them allocate() has used.
     */
    private int earnedPoints;
    private int spentPoints;
    // --- vitality ---
    private float stamina = 100f;
    /**
     * Starts at 100 and is multiplied by 1.02 on every level-up, so it is not a whole number after
     * the first level.
     */
    private float maxStamina = 100f;
    private int loyalty = 50;
    private MinionMode mode = MinionMode.FOLLOW;
    /**
     * All per-attribute data uses the index order str, end, int, agi, dex (0–4), matching
     * attribute(), usedPoints(), addAlloc() and the NBT arrays.
     */
    private int baseStr = 1, baseEnd = 1, baseInt = 1, baseAgi = 1, baseDex = 1;
    /**
     * Per-level growth applied from level 2 on; the fractional part only counts once it
     * accumulates to a whole point.
     */
    private double growthStr = 0.35, growthEnd = 0.25, growthInt = 0.05, growthAgi = 0.15, growthDex = 0.15;
    private int allocStr, allocEnd, allocInt, allocAgi, allocDex;

    // --- combat profile (set on tame) ---
    private TameProfile.AttackStyle attackStyle = TameProfile.AttackStyle.MELEE;
    /**
     * LinkedHashSet drops duplicate abilities and keeps insertion order, so the saved list follows
     * the profile's order.
     */
    private final Set<String> abilities = new LinkedHashSet<>();

    // ============================ identity ============================

    public void tame(Player master, TameProfile profile) {
        this.owner = master.m_20148_();
        this.tamed = true;
        this.tameTick = master.m_9236_().m_46467_();

        // Base attributes, growth, attack style and abilities come from the tame profile.
        this.baseStr = profile.baseStr();
        this.baseEnd = profile.baseEnd();
        this.baseInt = profile.baseInt();
        this.baseAgi = profile.baseAgi();
        this.baseDex = profile.baseDex();
        this.growthStr = profile.growthStr();
        this.growthEnd = profile.growthEnd();
        this.growthInt = profile.growthInt();
        this.growthAgi = profile.growthAgi();
        this.growthDex = profile.growthDex();
        this.attackStyle = profile.attackStyle();
        // Cleared first so re-taming replaces the ability set instead of merging with the previous
        // profile's.
        this.abilities.clear();
        this.abilities.addAll(profile.abilities());

        // Max stamina and loyalty scale with the source tier.
        this.stamina = this.maxStamina = 100f + profile.tier().staminaBonus() * 100f;
        this.loyalty = 50 + profile.tier().loyaltyBonus();
    }

    /**
     * Resets progression, stats and profile data to the same values as the field initializers;
     * tameTick and equipment are not touched.
     */
    public void dismiss() {
        this.owner = null;
        this.tamed = false;
        this.level = 1;
        this.exp = 0;
        this.earnedPoints = 0;
        this.spentPoints = 0;
        this.allocStr = this.allocEnd = this.allocInt = this.allocAgi = this.allocDex = 0;
        this.mode = MinionMode.FOLLOW;
        this.abilities.clear();
        this.attackStyle = TameProfile.AttackStyle.MELEE;
        this.stamina = this.maxStamina = 100f;
        this.loyalty = 50;
        this.baseStr = this.baseEnd = this.baseInt = this.baseAgi = this.baseDex = 1;
        this.growthStr = 0.35; this.growthEnd = 0.25; this.growthInt = 0.05; this.growthAgi = 0.15; this.growthDex = 0.15;
        this.adoptedSummon = false;
    }

    // ============================ attributes ============================

    /** final = base + levelGrowth + allocated. */
    private int finalValue(int base, double growth, int alloc) {
        // Example: base 1, growth 0.35, level 10, alloc 2 gives 1 + (int)3.15 + 2 = 6; the cast
        // truncates rather than rounds.
        return base + (int) (growth * (level - 1)) + alloc;
    }

    public int str() { return finalValue(baseStr, growthStr, allocStr); }
    public int end() { return finalValue(baseEnd, growthEnd, allocEnd); }
    public int intelligence() { return finalValue(baseInt, growthInt, allocInt); }
    public int agility() { return finalValue(baseAgi, growthAgi, allocAgi); }
    public int dexterity() { return finalValue(baseDex, growthDex, allocDex); }

    /**
     * Any index other than 0–3, including negatives, falls through to dexterity.
     */
    public int attribute(int index) {
        return switch (index) {
            case 0 -> str();
            case 1 -> end();
            case 2 -> intelligence();
            case 3 -> agility();
            default -> dexterity();
        };
    }

    public int[] attributeArray() {
        return new int[] {str(), end(), intelligence(), agility(), dexterity()};
    }

    // ============================ progression ============================

    /**
     * Power curve: 20 * level^exponent, with the exponent taken from the config.
     * Early levels are fast, later levels require more time.
     */
    public int expToNext() {
        double cost = 20.0 * Math.pow(level, PactConfig.EXP_EXPONENT.get());
        // Clamping to at least 1 guarantees the addExp loop removes experience on each pass, even
        // if the configured exponent makes the cost round to 0.
        return Math.max(1, (int) Math.round(cost));
    }

    /** Grants EXP. Returns levels gained so the caller can show feedback. */
    public int addExp(int amount) {
        // Untamed mobs and non-positive amounts gain nothing; a maxed minion also returns 0 before
        // exp is touched.
        if (!tamed || amount <= 0) return 0;
        int cap = PactConfig.MAX_LEVEL.get();
        if (level >= cap) return 0;

        exp += amount;
        int gained = 0;
        // expToNext() is re-evaluated after each level-up, so one large grant can cross several
        // levels. With exponent 1.5, a level 1 minion given 100 exp pays 20 (level 2, 80 left),
        // then 57 (level 3, 23 left), and stops because level 3 needs 104.
        while (level < cap && exp >= expToNext()) {
            exp -= expToNext();
            level++;
            earnedPoints++;
            // Stamina max grows slightly with each level (x1.02).
            maxStamina *= 1.02f;
            gained++;
        }
        // Leftover experience at the cap is discarded, so a maxed minion always shows 0 exp.
        if (level >= cap) exp = 0;
        return gained;
    }

    /**
     * EXP from a kill: victim max health / 10 (at least 1), multiplied by the victim's
     * tier weight (at least 1).
     */
    public static int expFromKill(float victimMaxHealth, int victimTierWeight) {
        // Example: max health 20 and weight 3 give 2 × 3 = 6; a 5-health victim still yields 1 ×
        // weight because the base is floored at 1.
        int base = Math.max(1, (int) (victimMaxHealth / 10f));
        return base * Math.max(1, victimTierWeight);
    }

    // ============================ allocation ============================

    public boolean canAllocate() {
        return earnedPoints > 0 && spentPoints < earnedPoints;
    }

    /** Points already allocated to the attribute at this index. */
    private int usedPoints(int index) {
        // Negative stored allocations count as 0, so they do not enlarge the room left under the
        // MAX_ATTRIBUTE cap.
        return switch (index) {
            case 0 -> Math.max(0, allocStr);
            case 1 -> Math.max(0, allocEnd);
            case 2 -> Math.max(0, allocInt);
            case 3 -> Math.max(0, allocAgi);
            default -> Math.max(0, allocDex);
        };
    }

    /**
     * Upper bound on a single allocate() request, applied before the available-point and cap
     * limits.
     */
    public static final int MAX_ALLOCATE_PER_CALL = 1000;

    private void addAlloc(int index, int n) {
        switch (index) {
            case 0 -> allocStr += n;
            case 1 -> allocEnd += n;
            case 2 -> allocInt += n;
            case 3 -> allocAgi += n;
            default -> allocDex += n;
        }
    }

    /**
     * 把属性点投入到某项属性。
     * 上限按该项「已投入的点数」计算，而非属性的实际当前值。
     *  - 单次投入量不超过 MAX_ALLOCATE_PER_CALL
     *  - 单次投入量不可超过剩余可用点
     *  - 单项总投入 ≤ 配置 MAX_ATTRIBUTE 的上限
     * @return 实际投入的点数（0 表示被拒绝/无可用点）
     */
    public int allocate(int index, int amount) {
        // Example: earned 5, spent 1, cap 20, 18 already in this attribute, request 10. The
        // request is limited to 4 available points, then to 2 of room under the cap, so 2 are
        // spent and returned.
        if (!tamed || amount <= 0) return 0;
        int available = earnedPoints - spentPoints;
        if (available <= 0) return 0;
        int cap = PactConfig.MAX_ATTRIBUTE.get();
        amount = Math.min(amount, MAX_ALLOCATE_PER_CALL); // 防超大值
        int n = Math.min(amount, available);
        n = Math.min(n, Math.max(0, cap - usedPoints(index)));
        if (n <= 0) return 0;
        spentPoints += n;
        addAlloc(index, n);
        return n;
    }

    // ============================ accessors ============================

    public boolean isTamed() { return tamed; }

    public boolean isAdoptedSummon() { return adoptedSummon; }
    public void markAdoptedSummon() { this.adoptedSummon = true; }
    /**
     * False while untamed, when no owner is stored, or for a null candidate.
     */
    public boolean isOwner(@Nullable UUID candidate) {
        return tamed && owner != null && owner.equals(candidate);
    }
    public boolean hasAbility(String ability) { return abilities.contains(ability); }
    public boolean isAttackStyle(TameProfile.AttackStyle style) { return attackStyle == style; }

    public MinionEquipment equipment() { return equipment; }


    /** Restores owner and tamed state; the tame tick is only replaced when positive. */
    public void forceRestore(UUID restoredOwner, long restoredTick) {
        // Marks the data tamed without applying a profile, so base stats, growth and abilities
        // keep their current values.
        this.owner = restoredOwner;
        this.tamed = true;
        if (restoredTick > 0) this.tameTick = restoredTick;
    }

    public UUID getOwner() { return owner; }
    public long getTameTick() { return tameTick; }
    public int getLevel() { return level; }
    /**
     * Only the level changes and is floored at 1; exp and points are left as they are.
     */
    public void setLevel(int level) { this.level = Math.max(1, level); }
    public int getExp() { return exp; }
    /**
     * Floored at 0 so the UI never sees negative pending points.
     */
    public int getPendingPoints() { return Math.max(0, earnedPoints - spentPoints); }
    public int getSpentTotal() { return spentPoints; }
    public float getStamina() { return stamina; }
    public float getMaxStamina() { return maxStamina; }
    public int getLoyalty() { return loyalty; }
    /**
     * Clamped to 0–100, e.g. 150 is stored as 100 and -5 as 0.
     */
    public void setLoyalty(int loyalty) { this.loyalty = Math.max(0, Math.min(100, loyalty)); }
    public MinionMode getMode() { return mode; }
    public void setMode(MinionMode mode) { this.mode = mode; }
    public TameProfile.AttackStyle getAttackStyle() { return attackStyle; }
    /**
     * Returns the live set, so changes made by the caller change this minion's abilities.
     */
    public Set<String> getAbilities() { return abilities; }
    public void setAbilities(Collection<String> values) {
        abilities.clear();
        abilities.addAll(values);
    }

    // ============================ nbt ============================

    /** Serialized payload schema version. */
    public static final int DATA_VERSION = 1;

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // Untamed data yields an empty tag with no "tamed" key, which deserializeNBT then treats
        // as nothing to load.
        if (!tamed) return tag;
        tag.m_128405_("dataVersion", DATA_VERSION);
        tag.m_128379_("tamed", true);
        if (owner != null) tag.m_128365_("owner", NbtUtils.m_129226_(owner));
        tag.m_128356_("tameTick", tameTick);
        tag.m_128365_("equipment", equipment.save());
        if (adoptedSummon) tag.m_128379_("adoptedSummon", true);
        tag.m_128405_("level", level);
        tag.m_128405_("exp", exp);
        // The key name differs from the field: it stores earnedPoints, and deserializeNBT reads it
        // back into the same field.
        tag.m_128405_("allocatedPoints", earnedPoints);
        tag.m_128405_("spentPoints", spentPoints);
        tag.m_128350_("stamina", stamina);
        tag.m_128350_("maxStamina", maxStamina);
        tag.m_128405_("loyalty", loyalty);
        // Stored by enum name; loading matches it case-insensitively and falls back to FOLLOW.
        tag.m_128359_("mode", mode.name());
        tag.m_128385_("base", new int[] {baseStr, baseEnd, baseInt, baseAgi, baseDex});
        tag.m_128347_("gStr", growthStr);
        tag.m_128347_("gEnd", growthEnd);
        tag.m_128347_("gInt", growthInt);
        tag.m_128347_("gAgi", growthAgi);
        tag.m_128347_("gDex", growthDex);
        tag.m_128385_("alloc", new int[] {allocStr, allocEnd, allocInt, allocAgi, allocDex});
        tag.m_128359_("attackStyle", attackStyle.name());
        ListTag list = new ListTag();
        for (String ability : abilities) list.add(StringTag.m_129297_(ability));
        tag.m_128365_("abilities", list);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // A null or untamed tag returns early and leaves every current field unchanged rather than
        // resetting it.
        if (tag == null || !tag.m_128471_("tamed")) return;
        tamed = true;
        owner = tag.m_128441_("owner") ? NbtUtils.m_129233_(tag.m_128423_("owner")) : null;
        tameTick = tag.m_128454_("tameTick");
        // Equipment is loaded with null when the tag has no "equipment" entry.
        equipment.load(tag.m_128441_("equipment") ? (CompoundTag) tag.m_128423_("equipment") : null);
        adoptedSummon = tag.m_128471_("adoptedSummon");
        // Level is floored at 1 and exp, earned and spent points at 0, so malformed saves cannot
        // produce level 0 or negative counters.
        level = Math.max(1, tag.m_128451_("level"));
        exp = Math.max(0, tag.m_128451_("exp"));
        earnedPoints = Math.max(0, tag.m_128451_("allocatedPoints"));
        spentPoints = Math.max(0, tag.m_128451_("spentPoints"));
        stamina = tag.m_128457_("stamina");
        maxStamina = Math.max(1f, tag.m_128457_("maxStamina"));
        loyalty = tag.m_128451_("loyalty");
        mode = MinionMode.byName(tag.m_128461_("mode"), MinionMode.FOLLOW);

        int[] base = tag.m_128465_("base");
        // Arrays of any other length, such as a missing key, keep the current base values.
        if (base.length == 5) {
            baseStr = base[0]; baseEnd = base[1]; baseInt = base[2]; baseAgi = base[3]; baseDex = base[4];
        }
        growthStr = tag.m_128459_("gStr");
        growthEnd = tag.m_128459_("gEnd");
        growthInt = tag.m_128459_("gInt");
        growthAgi = tag.m_128459_("gAgi");
        growthDex = tag.m_128459_("gDex");
        int[] alloc = tag.m_128465_("alloc");
        if (alloc.length == 5) {
            allocStr = alloc[0]; allocEnd = alloc[1]; allocInt = alloc[2]; allocAgi = alloc[3]; allocDex = alloc[4];
        }
        attackStyle = TameProfile.AttackStyle.byName(tag.m_128461_("attackStyle"));
        // Cleared first so the loaded list replaces the abilities rather than adding to them.
        abilities.clear();
        ListTag list = tag.m_128437_("abilities", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) abilities.add(list.m_128778_(i));
    }
}
