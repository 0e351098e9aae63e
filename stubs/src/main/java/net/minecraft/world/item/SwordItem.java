// Stand-in of Minecraft's SwordItem (plain, for running the mod here).
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    private final float attackDamage;
    private final float attackSpeed;

    /**
     * Unlike the game's sword, this builds no attack attribute modifiers.
     */
    public SwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Properties properties) {
        super(tier, properties);
        this.attackDamage = attackDamageModifier + tier.m_6601_();
        this.attackSpeed = attackSpeedModifier;
    }

    public float getDamage() { return attackDamage; }
    public float getAttackSpeed() { return attackSpeed; }
}
