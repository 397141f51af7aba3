package com.elnotra.plugin.videoplayer;

public final class CodecResourceIds {

    /**
     * These are array resource ids, not array contents. Load them through Resources.
     */
    public static final int codecValues = R.array.codec_values;
    public static final int codecIds = R.array.codec_ids;
}
