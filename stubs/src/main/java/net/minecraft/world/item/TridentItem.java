// Stand-in of Minecraft's TridentItem (plain, for running the mod here): no shooting.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) { super(properties); }
}
