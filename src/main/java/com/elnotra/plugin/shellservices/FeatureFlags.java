package com.elnotra.plugin.shellservices;

/**
 * Class to track if this feature is enabled/disabled.
 */

public final class FeatureFlags {

    /**
     * Indicates whether the module or component is enabled or not.
     */
    public static final boolean ENABLED = true;

}
