// Stand-in of Forge's RegisterKeyMappingsEvent (plain, for running the mod here): adds mappings to the options' list.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void register(KeyMapping key) {
        if (!options.keyMappings.contains(key)) options.keyMappings.add(key);
    }
}
