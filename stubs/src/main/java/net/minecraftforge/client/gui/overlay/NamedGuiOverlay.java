// Stand-in of Forge's NamedGuiOverlay (plain, for running the mod here).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id, IGuiOverlay overlay) { }
