// Stand-in of Forge's IKeyConflictContext (plain, for running the mod here).
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
