// Stand-in of Minecraft's DamageType (plain, for running the mod here): message id, exhaustion and the damage type tags it is in.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.tags.TagKey;

public record DamageType(String msgId, float exhaustion, Set<TagKey<DamageType>> tags) {
    @SafeVarargs
    public static DamageType of(String msgId, float exhaustion, TagKey<DamageType>... tags) {
        return new DamageType(msgId, exhaustion, Set.of(tags));
    }
}
