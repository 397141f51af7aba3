package com.elnotra.plugin.videoplayer.network;

/**
 * Declares no members; implementing it only tags a type.
 */
public interface RequestMarker {
    // Marker interface
}
