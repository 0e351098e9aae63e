// Stand-in of Minecraft's Block (plain, for running the mod here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState defaultState;

    /**
     * Vanilla builds blocks from properties; here only a name and an air flag are taken.
     */
    public Block(String name, boolean air) {
        this.name = name;
        this.defaultState = new BlockState(this, air);
    }

    public BlockState defaultBlockState() { return defaultState; }

    public String getName() { return name; }

    @Override
    public String toString() { return "Block{" + name + "}"; }
}
