// Stand-in of Minecraft's BlockState (plain, for running the mod here).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block block, boolean air) { super(block, air); }
}
