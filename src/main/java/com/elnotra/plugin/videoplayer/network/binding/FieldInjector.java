/*
 * Declares a single inject operation that takes any number of arguments and may throw
 * IllegalAccessException.
 */
package com.elnotra.plugin.videoplayer.network.binding;

public interface FieldInjector {

    void inject(Object... args) throws IllegalAccessException;

}
