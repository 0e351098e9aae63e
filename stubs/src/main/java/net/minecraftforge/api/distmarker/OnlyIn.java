// Stand-in of Forge's OnlyIn (plain, for running the mod here).
package net.minecraftforge.api.distmarker;

import java.lang.annotation.*;

/** Marker only: nothing is stripped here. */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.PACKAGE})
public @interface OnlyIn {
    Dist value();
}
