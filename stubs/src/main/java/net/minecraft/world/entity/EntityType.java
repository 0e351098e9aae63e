// Stand-in of Minecraft's EntityType (plain, for running the mod here): a small table of vanilla types,
// each with its class factory, category, size, default attributes and simple death drops; registered in
// ForgeRegistries.ENTITY_TYPES.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only these sixteen types are registered in this stub, where the game registers every vanilla
 * type.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F,
            Zombie.createAttributes(), Drop.of("rotten_flesh", 0, 2));
    public static final EntityType<Skeleton> SKELETON = register("skeleton", Skeleton::new, MobCategory.MONSTER, 0.6F, 1.99F,
            Monster.createMonsterAttributes().add(Attributes.f_22279_, 0.25), Drop.of("bone", 0, 2), Drop.of("arrow", 0, 2));
    public static final EntityType<Creeper> CREEPER = register("creeper", Creeper::new, MobCategory.MONSTER, 0.6F, 1.7F,
            Monster.createMonsterAttributes().add(Attributes.f_22279_, 0.25), Drop.of("gunpowder", 0, 2));
    public static final EntityType<Spider> SPIDER = register("spider", Spider::new, MobCategory.MONSTER, 1.4F, 0.9F,
            Monster.createMonsterAttributes().add(Attributes.f_22276_, 16.0).add(Attributes.f_22279_, 0.3), Drop.of("string", 0, 2));
    public static final EntityType<Evoker> EVOKER = register("evoker", Evoker::new, MobCategory.MONSTER, 0.6F, 1.95F,
            Monster.createMonsterAttributes().add(Attributes.f_22279_, 0.5).add(Attributes.FOLLOW_RANGE, 12.0)
                    .add(Attributes.f_22276_, 24.0), Drop.of("totem_of_undying", 1, 1), Drop.of("emerald", 0, 1));
    public static final EntityType<Vex> VEX = register("vex", Vex::new, MobCategory.MONSTER, 0.4F, 0.8F,
            Monster.createMonsterAttributes().add(Attributes.f_22276_, 14.0).add(Attributes.f_22281_, 4.0));
    public static final EntityType<Ghast> GHAST = register("ghast", Ghast::new, MobCategory.MONSTER, 4.0F, 4.0F,
            Mob.createMobAttributes().add(Attributes.f_22276_, 10.0).add(Attributes.FOLLOW_RANGE, 100.0),
            Drop.of("ghast_tear", 0, 1), Drop.of("gunpowder", 0, 2));
    public static final EntityType<EnderDragon> ENDER_DRAGON = register("ender_dragon", EnderDragon::new, MobCategory.MONSTER,
            16.0F, 8.0F, Mob.createMobAttributes().add(Attributes.f_22276_, 200.0));
    public static final EntityType<Cow> COW = register("cow", Cow::new, MobCategory.CREATURE, 0.9F, 1.4F,
            Mob.createMobAttributes().add(Attributes.f_22276_, 10.0).add(Attributes.f_22279_, 0.2),
            Drop.of("leather", 0, 2), Drop.of("beef", 1, 3));
    public static final EntityType<Pig> PIG = register("pig", Pig::new, MobCategory.CREATURE, 0.9F, 0.9F,
            Mob.createMobAttributes().add(Attributes.f_22276_, 10.0).add(Attributes.f_22279_, 0.25), Drop.of("porkchop", 1, 3));
    public static final EntityType<Sheep> SHEEP = register("sheep", Sheep::new, MobCategory.CREATURE, 0.9F, 1.3F,
            Mob.createMobAttributes().add(Attributes.f_22276_, 8.0).add(Attributes.f_22279_, 0.23),
            Drop.of("mutton", 1, 2), Drop.of("white_wool", 1, 1));
    public static final EntityType<Wolf> WOLF = register("wolf", Wolf::new, MobCategory.CREATURE, 0.6F, 0.85F,
            Mob.createMobAttributes().add(Attributes.f_22279_, 0.3).add(Attributes.f_22276_, 8.0).add(Attributes.f_22281_, 2.0));
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", IronGolem::new, MobCategory.MISC, 1.4F, 2.7F,
            Mob.createMobAttributes().add(Attributes.f_22276_, 100.0).add(Attributes.f_22279_, 0.25)
                    .add(Attributes.f_22278_, 1.0).add(Attributes.f_22281_, 15.0), Drop.of("iron_ingot", 3, 5));
    public static final EntityType<Squid> SQUID = register("squid", Squid::new, MobCategory.WATER_CREATURE, 0.8F, 0.8F,
            Mob.createMobAttributes().add(Attributes.f_22276_, 10.0), Drop.of("ink_sac", 1, 3));
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, null);
    public static final EntityType<Player> PLAYER = register("player", null, MobCategory.MISC, 0.6F, 1.8F,
            Player.createAttributes());

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final List<Drop> drops;
    @Nullable private String descriptionId;

    public EntityType(@Nullable EntityFactory<T> factory, MobCategory category, float width, float height, List<Drop> drops) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.drops = drops;
    }

    private static <T extends Entity> EntityType<T> register(String name, @Nullable EntityFactory<T> factory, MobCategory category,
                                                           float width, float height, @Nullable AttributeSupplier.Builder attributes,
                                                           Drop... drops) {
        EntityType<T> type = new EntityType<>(factory, category, width, height, List.of(drops));
        if (attributes != null) DefaultAttributes.put(type, attributes.build());
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    @Nullable
    public static ResourceLocation m_20613_(EntityType<?> type) { return ForgeRegistries.ENTITY_TYPES.getKey(type); }

    public static Optional<EntityType<?>> byString(String id) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        return rl == null || !ForgeRegistries.ENTITY_TYPES.containsKey(rl)
                ? Optional.empty() : Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getValue(rl));
    }

    /** A new entity of this type in the level (not added to it), or null for types that cannot be created so. */
    @Nullable
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    public MobCategory m_20674_() { return category; }

    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation id = m_20613_(this);
            descriptionId = "entity." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public List<Drop> getDrops() { return drops; }

    /** As in the game: the description id, e.g. entity.minecraft.zombie. */
    @Override public String toString() { return m_20675_(); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    /** One line of a type's death drops: an item id (minecraft namespace) and a count range. */
    public record Drop(ResourceLocation item, int min, int max) {
        static Drop of(String item, int min, int max) { return new Drop(new ResourceLocation("minecraft", item), min, max); }
    }
}
