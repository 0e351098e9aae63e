// Stand-in of Minecraft's CommandBuildContext (plain, for running the mod here; carries nothing).
package net.minecraft.commands;

public interface CommandBuildContext {
}
