// Stand-in of Forge's FMLClientSetupEvent (plain, for running the mod here).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public FMLClientSetupEvent() { }
}
