// Stand-in of Minecraft's ArmorItem (plain, for running the mod here).
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item implements Equipable {
    private final ArmorMaterial material;
    private final Type type;
    private final int defense;
    private final float toughness;

    /**
     * Unlike the game's armor, this builds no armor, toughness or knockback attribute modifiers
     * and registers no dispenser behavior.
     */
    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.defaultDurability(material.getDurabilityForType(type)));
        this.material = material;
        this.type = type;
        this.defense = material.getDefenseForType(type);
        this.toughness = material.getToughness();
    }

    public Type getType() { return type; }
    public ArmorMaterial getMaterial() { return material; }
    @Override public EquipmentSlot getEquipmentSlot() { return type.getSlot(); }
    public int m_40404_() { return defense; }
    public float m_40405_() { return toughness; }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, 11), CHESTPLATE(EquipmentSlot.CHEST, 16), LEGGINGS(EquipmentSlot.LEGS, 15),
        BOOTS(EquipmentSlot.FEET, 13);

        private final EquipmentSlot slot;
        private final int health;

        Type(EquipmentSlot slot, int health) { this.slot = slot; this.health = health; }

        public EquipmentSlot getSlot() { return slot; }
        public int getDurability(int multiplier) { return health * multiplier; }
    }
}
