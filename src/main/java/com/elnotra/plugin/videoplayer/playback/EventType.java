/*
 * Kinds of camera event; CameraEvent derives CLIP, PIC, MOTION or UNDEFINED from the tags.
 */
package com.elnotra.plugin.videoplayer.playback;

public enum EventType {
    PIC, CLIP, MOTION, LIVE, UNDEFINED
}
