// Stand-in of Minecraft's ProfilerFiller (plain, for running the mod here).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    void push(String name);
    void pop();
    default void popPush(String name) { pop(); push(name); }
}
