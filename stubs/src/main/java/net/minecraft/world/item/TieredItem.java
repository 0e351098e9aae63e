// Stand-in of Minecraft's TieredItem (plain, for running the mod here).
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Properties properties) {
        super(properties.defaultDurability(tier.getUses()));
        this.tier = tier;
    }

    public Tier m_43314_() { return tier; }
}
