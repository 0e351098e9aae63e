// Stand-in of Minecraft's BlockBehaviour (plain, for running the mod here).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;

public abstract class BlockBehaviour {
    public abstract static class BlockStateBase {
        private final Block block;
        private final boolean air;

        protected BlockStateBase(Block block, boolean air) {
            this.block = block;
            this.air = air;
        }

        public Block getBlock() { return block; }

        public boolean isAir() { return air; }

        /** Full solid blocks (stone) suffocate, air does not. */
        public boolean m_60828_(BlockGetter level, BlockPos pos) { return !air; }

        @Override
        public String toString() { return block.getName(); }
    }
}
