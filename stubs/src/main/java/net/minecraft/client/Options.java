// Stand-in of Minecraft's Options (plain, for running the mod here).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public boolean f_92062_;
    /** keyMappings: the registered mappings (vanilla's array; Forge's RegisterKeyMappingsEvent adds to it). */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
