// Stand-in of Minecraft's ArmorMaterials (plain, for running the mod here): vanilla values.
package net.minecraft.world.item;

/**
 * Unlike the game's materials, these hold no equip sound and no repair ingredient, so none can be
 * asked for either.
 */
public enum ArmorMaterials implements ArmorMaterial {
    LEATHER("leather", 5, 1, 2, 3, 1, 15, 0.0F, 0.0F),
    CHAIN("chainmail", 15, 1, 4, 5, 2, 12, 0.0F, 0.0F),
    IRON("iron", 15, 2, 5, 6, 2, 9, 0.0F, 0.0F),
    GOLD("gold", 7, 1, 3, 5, 2, 25, 0.0F, 0.0F),
    DIAMOND("diamond", 33, 3, 6, 8, 3, 10, 2.0F, 0.0F),
    TURTLE("turtle", 25, 2, 5, 6, 2, 9, 0.0F, 0.0F),
    NETHERITE("netherite", 37, 3, 6, 8, 3, 15, 3.0F, 0.1F);

    private final String name;
    private final int durabilityMultiplier, boots, leggings, chestplate, helmet, enchantmentValue;
    private final float toughness, knockbackResistance;

    ArmorMaterials(String name, int durabilityMultiplier, int boots, int leggings, int chestplate, int helmet,
                   int enchantmentValue, float toughness, float knockbackResistance) {
        this.name = name; this.durabilityMultiplier = durabilityMultiplier; this.boots = boots; this.leggings = leggings;
        this.chestplate = chestplate; this.helmet = helmet; this.enchantmentValue = enchantmentValue;
        this.toughness = toughness; this.knockbackResistance = knockbackResistance;
    }

    @Override public int getDurabilityForType(ArmorItem.Type type) { return type.getDurability(durabilityMultiplier); }

    @Override public int getDefenseForType(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> helmet;
            case CHESTPLATE -> chestplate;
            case LEGGINGS -> leggings;
            case BOOTS -> boots;
        };
    }

    @Override public int getEnchantmentValue() { return enchantmentValue; }
    @Override public String getName() { return name; }
    @Override public float getToughness() { return toughness; }
    @Override public float getKnockbackResistance() { return knockbackResistance; }
}
