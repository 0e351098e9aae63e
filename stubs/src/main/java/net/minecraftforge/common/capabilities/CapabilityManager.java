// Stand-in of Forge's CapabilityManager (plain, for running the mod here).
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;

public enum CapabilityManager {
    INSTANCE;

    private final Map<String, Capability<?>> providers = new HashMap<>();

    /** The capability for the token's type: the same object for the same type name, registered or not yet. */
    public static <T> Capability<T> get(CapabilityToken<T> type) { return INSTANCE.get(type.getType(), false); }

    @SuppressWarnings("unchecked")
    <T> Capability<T> get(String realName, boolean registering) {
        Capability<T> cap;
        synchronized (providers) {
            cap = (Capability<T>) providers.computeIfAbsent(realName.intern(), Capability::new);
        }
        if (registering) {
            if (cap.registered) throw new IllegalStateException("Cannot register a capability implementation multiple times : " + realName);
            cap.registered = true;
        }
        return cap;
    }
}
