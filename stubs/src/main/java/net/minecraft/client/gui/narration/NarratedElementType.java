// Stand-in of Minecraft's NarratedElementType (plain, for running the mod here).
package net.minecraft.client.gui.narration;

public enum NarratedElementType { TITLE, POSITION, HINT, USAGE }
