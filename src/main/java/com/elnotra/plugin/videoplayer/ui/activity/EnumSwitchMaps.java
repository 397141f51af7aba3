/*
 * Lookup tables that turn enum constants into small case numbers 1, 2, 3 and so on. Each array is
 * as long as its enum and indexed by ordinal(). Any constant not listed keeps the default 0. For
 * example, eventTypes[EventType.PIC.ordinal()] is 3.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;
import com.elnotra.plugin.videoplayer.playback.EventType;

class EnumSwitchMaps {

    /**
     * Sized from values() so every ordinal of EventType is a valid index.
     */
    static final int[] eventTypes = new int[EventType.values().length];
    /**
     * Filled in the static block: CONNECTING maps to 1 and PLAYING to 2.
     */
    static final int[] statusCodes;
    /**
     * Filled in the static block with cases 1 to 8, from UNKNOWN to INVALID_TOKEN.
     */
    static final int[] errorCodes;

    static {
        // Each entry has its own try. If a constant is missing from the enum at run time,
        // NoSuchFieldError skips only that entry and the rest of the table is still filled.
        try {
            eventTypes[EventType.LIVE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            eventTypes[EventType.CLIP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            eventTypes[EventType.PIC.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        // Built after eventTypes in the same static block, so all three arrays are ready before
        // the class is first used.
        statusCodes = new int[VideoPlayerInterfaces.StatusCode.values().length];

        try {
            statusCodes[VideoPlayerInterfaces.StatusCode.CONNECTING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            statusCodes[VideoPlayerInterfaces.StatusCode.PLAYING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        errorCodes = new int[VideoPlayerInterfaces.ErrorCode.values().length];

        try {
            errorCodes[VideoPlayerInterfaces.ErrorCode.UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[VideoPlayerInterfaces.ErrorCode.ERROR_PLAYING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[VideoPlayerInterfaces.ErrorCode.UNSUPPORTED_FORMAT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[VideoPlayerInterfaces.ErrorCode.UNAUTHORIZED.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[VideoPlayerInterfaces.ErrorCode.INVALID_URL.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[VideoPlayerInterfaces.ErrorCode.CONNECTION_FAIL.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[VideoPlayerInterfaces.ErrorCode.USER_SESSION_TIMEOUT.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            errorCodes[VideoPlayerInterfaces.ErrorCode.INVALID_TOKEN.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
