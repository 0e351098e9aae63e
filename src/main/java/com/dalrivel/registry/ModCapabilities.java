/*
 * Obtains the capability handles for minion data and the minion pouch, and registers both types
 * when RegisterCapabilitiesEvent fires.
 */
package com.dalrivel.registry;

import com.dalrivel.capability.MinionData;
import com.dalrivel.capability.MinionPouch;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;

/** Регистрация capabilities мода. */
public final class ModCapabilities {

    /**
     * CapabilityManager.get resolves the handle from the anonymous token's type argument, inferred
     * from the field type.
     */
    public static final Capability<MinionData> MINION =
            CapabilityManager.get(new CapabilityToken<>() {});

    public static final Capability<MinionPouch> MINION_POUCH =
            CapabilityManager.get(new CapabilityToken<>() {});

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(MinionData.class);
        event.register(MinionPouch.class);
    }

    private ModCapabilities() {}
}
