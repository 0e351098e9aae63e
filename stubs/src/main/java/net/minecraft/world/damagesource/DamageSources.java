// Stand-in of Minecraft's DamageSources (plain, for running the mod here): factory of the common damage sources.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Types and their tags are fixed here, not read from Minecraft's damage type registry.
 */
public class DamageSources {
    public static final DamageType GENERIC = DamageType.of("generic", 0.0F);
    public static final DamageType MOB_ATTACK = DamageType.of("mob", 0.1F);
    public static final DamageType PLAYER_ATTACK = DamageType.of("player", 0.1F);
    public static final DamageType ARROW = DamageType.of("arrow", 0.1F, DamageTypeTags.IS_PROJECTILE);
    public static final DamageType ON_FIRE = DamageType.of("onFire", 0.0F, DamageTypeTags.IS_FIRE, DamageTypeTags.BYPASSES_ARMOR);
    public static final DamageType EXPLOSION = DamageType.of("explosion", 0.1F, DamageTypeTags.IS_EXPLOSION);
    public static final DamageType OUT_OF_WORLD = DamageType.of("outOfWorld", 0.0F,
            DamageTypeTags.f_268738_, DamageTypeTags.BYPASSES_ARMOR);

    public DamageSource generic() { return new DamageSource(GENERIC); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource(PLAYER_ATTACK, player); }
    public DamageSource arrow(Entity arrow, @Nullable Entity owner) { return new DamageSource(ARROW, arrow, owner); }
    public DamageSource onFire() { return new DamageSource(ON_FIRE); }
    /**
     * Always gives the explosion type, where Minecraft picks player explosion when both entities
     * are given.
     */
    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) { return new DamageSource(EXPLOSION, direct, causing); }
    public DamageSource fellOutOfWorld() { return new DamageSource(OUT_OF_WORLD); }
}
