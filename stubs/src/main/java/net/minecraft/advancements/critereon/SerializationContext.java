// Stand-in of Minecraft's SerializationContext (plain, for running the mod here).
package net.minecraft.advancements.critereon;

public class SerializationContext {
    public static final SerializationContext INSTANCE = new SerializationContext();
}
