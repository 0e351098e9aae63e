// Stand-in of Forge's CapabilityToken (plain, for running the mod here).
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Subclassed anonymously (new CapabilityToken<X>(){}) so the type argument can be read back. */
public abstract class CapabilityToken<T> {
    protected final String getType() {
        Type t = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (t instanceof ParameterizedType pt) t = pt.getRawType();
        if (!(t instanceof Class<?> c))
            throw new IllegalStateException("Capability token without a concrete type: " + getClass());
        return c.getName();
    }

    @Override
    public String toString() { return "CapabilityToken[" + getType() + "]"; }
}
