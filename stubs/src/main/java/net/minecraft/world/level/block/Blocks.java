// Stand-in of Minecraft's Blocks (plain, for running the mod here): the two blocks of the flat world.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block("minecraft:air", true);
    public static final Block STONE = new Block("minecraft:stone", false);
}
