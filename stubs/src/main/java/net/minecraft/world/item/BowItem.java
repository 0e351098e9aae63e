// Stand-in of Minecraft's BowItem (plain, for running the mod here): no shooting.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) { super(properties); }
}
