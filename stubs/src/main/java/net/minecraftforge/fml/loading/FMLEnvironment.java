// Stand-in of Forge's FMLEnvironment (plain, for running the mod here).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** CLIENT when the launcher attaches a client to the game; set by the launcher. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
