// Stand-in of Minecraft's DamageSource (plain, for running the mod here): a damage type with causing and direct entity.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    @Nullable private final Entity causingEntity;
    @Nullable private final Entity directEntity;

    public DamageSource(DamageType type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(DamageType type, @Nullable Entity entity) { this(type, entity, entity); }

    public DamageSource(DamageType type) { this(type, null, null); }

    public DamageType type() { return type; }
    public String m_19385_() { return type.msgId(); }
    /**
     * Checks the tags fixed in the DamageType record, where Minecraft reads tag membership from
     * the damage type registry's tags.
     */
    public boolean m_269533_(TagKey<DamageType> tag) { return type.tags().contains(tag); }
    @Nullable public Entity m_7639_() { return causingEntity; }
    @Nullable public Entity m_7640_() { return directEntity; }

    @Override public String toString() { return "DamageSource (" + type.msgId() + ")"; }
}
