/*
 * A Setting with a long defaultValue that Gson fills from JSON.
 */
package com.elnotra.plugin.videoplayer.network.model.events;

import com.google.gson.annotations.SerializedName;

public class TimedValueSetting extends Setting {

    @SerializedName("defaultValue")
    private long defaultValue;
}
