/*
 * Holds ids of boolean config resources: welcome screen, double-back exit and debug mode switches.
 */
package com.elnotra.plugin.videoplayer;

public final class ConfigIds {
    public static final int CONFIG_ENABLE_WELCOME_SCREEN = R.bool.CONFIG_ENABLE_WELCOME_SCREEN;
    public static final int CONFIG_DOUBLE_BACK_TO_EXIT = R.bool.CONFIG_DOUBLE_BACK_TO_EXIT;
    public static final int CONFIG_ENABLE_DEBUG_MODE = R.bool.CONFIG_ENABLE_DEBUG_MODE;
}
