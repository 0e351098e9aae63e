// Stand-in of Forge's ServerLifecycleHooks (plain, for running the mod here): the running server.
package net.minecraftforge.server;

import javax.annotation.Nullable;
import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    @Nullable
    private static MinecraftServer currentServer;

    @Nullable
    public static MinecraftServer getCurrentServer() { return currentServer; }

    /** Set by MinecraftServer.start(), cleared by stop(). */
    public static void setCurrentServer(@Nullable MinecraftServer server) { currentServer = server; }
}
