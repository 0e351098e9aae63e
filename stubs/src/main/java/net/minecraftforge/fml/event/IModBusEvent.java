// Stand-in of Forge's IModBusEvent (plain, for running the mod here).
package net.minecraftforge.fml.event;

/** Marker of events posted on a mod's own event bus. */
public interface IModBusEvent { }
