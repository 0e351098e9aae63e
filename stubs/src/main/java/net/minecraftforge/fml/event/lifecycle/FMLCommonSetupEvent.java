// Stand-in of Forge's FMLCommonSetupEvent (plain, for running the mod here).
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
    public FMLCommonSetupEvent() { }
}
