// Stand-in of Minecraft's Level (plain, for running the mod here): a flat world (stone up to y=63, air above).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("the_end"));
    /** Top of the stone layer of the flat world. */
    public static final int GROUND_Y = 63;

    public final RandomSource f_46441_ = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }

    @Override
    public boolean m_5776_() { return isClientSide; }

    /**
     * This reads a field of its own, where vanilla reads the level data, and only setGameTime
     * changes it.
     */
    public long m_46467_() { return gameTime; }

    public void setGameTime(long time) { this.gameTime = time; }

    @Nullable
    public abstract Entity m_6815_(int id);

    public abstract Scoreboard m_6188_();

    @Override
    @Nullable
    public MinecraftServer m_7654_() { return null; }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return pos.m_123342_() <= GROUND_Y ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    /**
     * Vanilla leaves this abstract; here the players are filtered out of getEntities in the order
     * they were added.
     */
    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : getEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + dimension.m_135782_() + "]"; }
}
