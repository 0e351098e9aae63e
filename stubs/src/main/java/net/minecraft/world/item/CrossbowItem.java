// Stand-in of Minecraft's CrossbowItem (plain, for running the mod here): no shooting.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) { super(properties); }
}
