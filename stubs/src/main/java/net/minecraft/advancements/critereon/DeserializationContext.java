// Stand-in of Minecraft's DeserializationContext (plain, for running the mod here).
package net.minecraft.advancements.critereon;

import net.minecraft.resources.ResourceLocation;

public class DeserializationContext {
    private final ResourceLocation id;

    public DeserializationContext(ResourceLocation id) { this.id = id; }

    public ResourceLocation getAdvancementId() { return id; }
}
