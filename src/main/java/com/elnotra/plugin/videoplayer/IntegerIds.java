/*
 * Exposes integer config resource ids: self-restart delay and double-back-to-exit timeout.
 */
package com.elnotra.plugin.videoplayer;

public final class IntegerIds {
    public static final int CONFIG_SELF_RESTART_DELAY = R.integer.CONFIG_SELF_RESTART_DELAY;
    public static final int CONFIG_DOUBLE_BACK_TO_EXIT_TIMEOUT = R.integer.CONFIG_DOUBLE_BACK_TO_EXIT_TIMEOUT;
}
