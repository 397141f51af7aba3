package com.elnotra.plugin.videoplayer.network.operation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates fields that can be used as criteria for determining an appropriate data object
 * to act as an operation's result. The key names the value in the data to compare with.
 * 
 * @see Condition
 */
@Retention(value=RetentionPolicy.RUNTIME)
@Target(value=ElementType.FIELD)
public @interface BundleKey {
    
    /**
     * Bundle key to look up in the data. It must equal the key under which the data is built.
     */
    String key();
}
