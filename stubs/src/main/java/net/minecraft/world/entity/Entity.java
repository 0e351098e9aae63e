// Stand-in of Minecraft's Entity (plain, for running the mod here): id, UUID, position, rotation, box, level, saving.
package net.minecraft.world.entity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    /**
     * Every entity shares this one DamageSources here; in the game damageSources comes from the
     * entity's level.
     */
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    public int f_19797_;
    public float f_19789_;
    private int remainingFireTicks;
    private boolean shiftKeyDown;
    @Nullable private Component customName;
    private final Set<String> tags = new LinkedHashSet<>();
    @Nullable private RemovalReason removalReason;

    protected Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        setPos(0.0, 0.0, 0.0);
        gatherCapabilities();
    }

    // ---- identity
    public int m_19879_() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    protected void setLevel(Level level) { this.level = level; }
    @Nullable public MinecraftServer m_20194_() { return level.m_7654_(); }
    public DamageSources damageSources() { return DAMAGE_SOURCES; }

    // ---- position, rotation, motion, box
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float w = m_20205_() / 2.0F;
        this.bb = new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot)); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        setYRot(yRot);
        setXRot(xRot);
        setPos(x, y, z);
    }

    public void moveTo(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public void m_6021_(double x, double y, double z) { moveTo(x, y, z); }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public AABB m_20191_() { return bb; }
    public float m_20205_() { return type.getWidth(); }
    public float m_20206_() { return type.getHeight(); }
    public float getEyeHeight() { return m_20206_() * 0.85F; }
    /**
     * partialTick is ignored and the current eye position is returned; the game interpolates from
     * the last tick's position.
     */
    public Vec3 m_20299_(float partialTick) { return new Vec3(x, y + getEyeHeight(), z); }

    public Vec3 m_20154_() { return m_20252_(1.0F); }

    /**
     * partialTick is ignored here too; the game interpolates pitch and yaw between ticks.
     */
    public Vec3 m_20252_(float partialTick) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double h = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * h, -Math.sin(pitch), Math.cos(yaw) * h);
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- state
    /** The flat world holds no water. */
    public boolean m_20069_() { return false; }
    public boolean m_6060_() { return remainingFireTicks > 0; }
    public void m_7311_(int ticks) { remainingFireTicks = ticks; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean m_5833_() { return false; }
    /**
     * No entity ever rides another here: the vehicle is always null and the root vehicle is the
     * entity itself, unlike the game.
     */
    @Nullable public Entity m_20202_() { return null; }
    public Entity m_20201_() { return this; }

    // ---- names, tags, teams
    public String m_6302_() { return uuid.toString(); }
    @Nullable public Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(@Nullable Component name) { customName = name; }
    public Component m_7755_() { return customName != null ? customName : Component.m_237115_(type.m_20675_()); }
    public Component m_5446_() { return m_7755_(); }
    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }

    @Nullable public Team m_5647_() { return level.m_6188_().m_83500_(m_6302_()); }

    /** isAlliedTo: allied when on a team allied to the other's team (mixin target). */
    public boolean m_7307_(Entity other) { return isAlliedTo(other.m_5647_()); }

    public boolean isAlliedTo(@Nullable Team team) {
        Team mine = m_5647_();
        return mine != null && mine.m_83536_(team);
    }

    public void sendSystemMessage(Component message) {}

    // ---- life
    public boolean m_6084_() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    @Nullable public RemovalReason getRemovalReason() { return removalReason; }

    /** Marks the entity removed and takes it out of its server level; its capabilities are invalidated, as Forge does. */
    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (level instanceof ServerLevel serverLevel) serverLevel.removeEntity(this);
        invalidateCaps();
    }

    public void m_146870_() { remove(RemovalReason.DISCARDED); }

    /** Plain entities take no damage. */
    public boolean hurt(DamageSource source, float amount) { return false; }

    public void tick() { baseTick(); }

    public void baseTick() {
        f_19797_++;
        if (remainingFireTicks > 0) {
            // Every burning entity takes 1 damage when the remaining ticks are a multiple of 20,
            // e.g. at 60, 40 and 20; the game spares fire-immune entities.
            if (remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0F);
            remainingFireTicks--;
        }
    }

    public void checkDespawn() {}

    /**
     * Moves to another server level as vanilla does: a new entity of the same type is made there from
     * this one's saved data (UUID and capabilities included) and this one is removed.
     */
    @Nullable
    public Entity m_5489_(ServerLevel destination) {
        if (!(level instanceof ServerLevel) || isRemoved()) return null;
        Entity moved = type.m_20615_(destination);
        if (moved == null) return null;
        moved.restoreFrom(this);
        // The entity keeps its exact position and rotation; the game works out a target position
        // from the portal or dimension transition.
        moved.m_7678_(x, y, z, yRot, xRot);
        remove(RemovalReason.CHANGED_DIMENSION);
        destination.m_7967_(moved);
        return moved;
    }

    /** Copies another entity's saved data into this one. */
    public void restoreFrom(Entity other) {
        CompoundTag tag = other.m_20240_(new CompoundTag());
        m_20258_(tag);
    }

    // ---- saving
    /** Writes the type id plus saveWithoutId; false for removed entities and types without a key. */
    public boolean save(CompoundTag tag) {
        if (isRemoved() || EntityType.m_20613_(type) == null) return false;
        tag.m_128359_("id", EntityType.m_20613_(type).toString());
        m_20240_(tag);
        return true;
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        // Only these fields are written; the game also saves air, on-ground, invulnerability,
        // silence, gravity, glowing, freezing and passengers, among others.
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.putUUID("UUID", uuid);
        // The name is saved as plain text and read back as a literal, so styling and translatable
        // names are lost; the game saves CustomName as JSON text.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(StringTag.m_129297_(t));
            tag.m_128365_("Tags", list);
        }
        CompoundTag caps = serializeCaps();
        if (caps != null) tag.m_128365_("ForgeCaps", caps);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        ListTag motion = tag.m_128437_("Motion", 6);
        ListTag rotation = tag.m_128437_("Rotation", 5);
        if (motion.size() == 3) m_20334_(num(motion, 0), num(motion, 1), num(motion, 2));
        if (rotation.size() == 2) {
            setYRot((float) num(rotation, 0));
            setXRot((float) num(rotation, 1));
        }
        if (pos.size() == 3) setPos(num(pos, 0), num(pos, 1), num(pos, 2));
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        if (tag.hasUUID("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128425_("CustomName", 8)) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        ListTag list = tag.m_128437_("Tags", 8);
        tags.clear();
        for (int i = 0; i < list.size(); i++) tags.add(list.m_128778_(i));
        if (tag.m_128425_("ForgeCaps", 10)) deserializeCaps(tag.m_128469_("ForgeCaps"));
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}

    protected void readAdditionalSaveData(CompoundTag tag) {}

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.valueOf(v));
        return list;
    }

    private static double num(ListTag list, int i) { return ((NumericTag) list.get(i)).getAsDouble(); }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%s['%s'/%d, l='%s', x=%.2f, y=%.2f, z=%.2f]",
                getClass().getSimpleName(), m_7755_().getString(), id, level, x, y, z);
    }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
}
