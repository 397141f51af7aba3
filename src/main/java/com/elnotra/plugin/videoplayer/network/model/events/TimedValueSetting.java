package com.elnotra.plugin.videoplayer.network.model.events;

import com.a.a.a.c;

/**
 * Setting subtype adding a long defaultValue; it declares no accessor.
 */
public class TimedValueSetting extends Setting {

    @c(a = "defaultValue")
    private long defaultValue;
}
