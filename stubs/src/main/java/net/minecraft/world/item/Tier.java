// Stand-in of Minecraft's Tier (plain, for running the mod here).
package net.minecraft.world.item;

public interface Tier {
    int getUses();
    float getSpeed();
    float m_6601_();
    int getLevel();
    int getEnchantmentValue();
}
