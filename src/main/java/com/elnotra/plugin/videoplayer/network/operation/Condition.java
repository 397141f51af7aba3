package com.elnotra.plugin.videoplayer.network.operation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Denotes that the annotated field is used as a criterion when checking whether data
 * completes a pending operation.
 * 
 * <p>The {@link #condition()} tells how the field's value is compared with the value
 * found in the data under the field's {@link BundleKey}.</p>
 * 
 * @see BundleKey
 * @see BaseOperation#meetsCompletionCriteria(android.os.Bundle)
 */
@Retention(value=RetentionPolicy.RUNTIME)
@Target(value=ElementType.FIELD)
public @interface Condition {
    
    /**
     * Comparison between the annotated field's value and the data value under its BundleKey. The
     * annotation is read at runtime through reflection.
     */
    public Comparison condition();
}
