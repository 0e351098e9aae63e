// Stand-in of Minecraft's InactiveProfiler (plain, for running the mod here): records nothing.
package net.minecraft.util.profiling;

public final class InactiveProfiler implements ProfilerFiller {
    public static final InactiveProfiler INSTANCE = new InactiveProfiler();

    private InactiveProfiler() {}

    @Override public void push(String name) {}
    @Override public void pop() {}
}
