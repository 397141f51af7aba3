package com.elnotra.plugin.videoplayer.network.binding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives a field a name that can be read at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BoundField {
    /**
     * No default is given, so every use of the annotation must supply a name.
     */
    String name();
}
