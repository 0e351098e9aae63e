// Stand-in of Minecraft's Clearable (plain, for running the mod here).
package net.minecraft.world;

public interface Clearable {
    void m_6211_();
}
