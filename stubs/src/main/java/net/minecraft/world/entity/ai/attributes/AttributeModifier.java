// Stand-in of Minecraft's AttributeModifier (plain, for running the mod here).
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;

/**
 * No equals or hashCode here, so modifiers compare by identity, unlike vanilla, where equality and
 * hash follow the UUID alone.
 */
public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public AttributeModifier(String name, double amount, Operation operation) {
        this(UUID.randomUUID(), name, amount, operation);
    }

    public UUID getId() { return id; }
    public UUID m_22209_() { return id; }
    public String getName() { return name; }
    public String m_22214_() { return name; }
    public double getAmount() { return amount; }
    public Operation getOperation() { return operation; }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", name);
        tag.m_128347_("Amount", amount);
        tag.m_128405_("Operation", operation.ordinal());
        tag.putUUID("UUID", id);
        return tag;
    }

    @Nullable
    public static AttributeModifier load(CompoundTag tag) {
        try {
            return new AttributeModifier(tag.m_128342_("UUID"), tag.m_128461_("Name"), tag.m_128459_("Amount"),
                    Operation.values()[tag.m_128451_("Operation")]);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override public String toString() {
        return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + name + "', id=" + id + "}";
    }

    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }
}
