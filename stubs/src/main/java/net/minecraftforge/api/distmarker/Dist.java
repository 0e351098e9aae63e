// Stand-in of Forge's Dist (plain, for running the mod here).
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isDedicatedServer() { return this == DEDICATED_SERVER; }

    public boolean isClient() { return this == CLIENT; }
}
