// Stand-in of Minecraft's Registry (plain, for running the mod here): only a type for registry keys.
package net.minecraft.core;

public interface Registry<T> {
}
