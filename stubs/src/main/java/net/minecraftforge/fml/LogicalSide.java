// Stand-in of Forge's LogicalSide (plain, for running the mod here).
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER;

    public boolean isServer() { return this == SERVER; }

    public boolean isClient() { return this == CLIENT; }
}
