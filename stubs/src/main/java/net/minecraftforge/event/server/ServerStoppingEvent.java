// Stand-in of Forge's ServerStoppingEvent (plain, for running the mod here).
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(MinecraftServer server) { super(server); }
}
