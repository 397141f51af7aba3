/*
 * Holds a single compile-time boolean constant, enabled, set to true.
 */
package com.elnotra.plugin.videoplayer;

public final class FeatureFlags {
    public static final boolean enabled = true;
}
