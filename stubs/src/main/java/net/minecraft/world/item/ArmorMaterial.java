// Stand-in of Minecraft's ArmorMaterial (plain, for running the mod here).
package net.minecraft.world.item;

public interface ArmorMaterial {
    int getDurabilityForType(ArmorItem.Type type);
    int getDefenseForType(ArmorItem.Type type);
    int getEnchantmentValue();
    String getName();
    float getToughness();
    float getKnockbackResistance();
}
