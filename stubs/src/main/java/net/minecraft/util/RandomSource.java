// Stand-in of Minecraft's RandomSource (plain, for running the mod here): backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** Seeds of new sources; fixed by the system property host.seed so runs repeat. */
    Random SEEDS = Long.getLong("host.seed") == null ? new Random() : new Random(Long.getLong("host.seed"));

    static RandomSource create() { return create(SEEDS.nextLong()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            @Override public double m_188500_() { return r.nextDouble(); }
            @Override public int nextInt(int bound) { return r.nextInt(bound); }
            @Override public float nextFloat() { return r.nextFloat(); }
            @Override public boolean nextBoolean() { return r.nextBoolean(); }
            @Override public long nextLong() { return r.nextLong(); }
            @Override public double nextGaussian() { return r.nextGaussian(); }
            @Override public void setSeed(long s) { r.setSeed(s); }
        };
    }

    double m_188500_();
    int nextInt(int bound);
    float nextFloat();
    boolean nextBoolean();
    long nextLong();
    double nextGaussian();
    void setSeed(long seed);

    default int nextInt(int origin, int bound) { return origin + nextInt(bound - origin); }
}
