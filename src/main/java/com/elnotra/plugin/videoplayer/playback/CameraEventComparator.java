/*
 * Adapts CameraEvent.compareTo as a Comparator, sorting events by ascending timestamp; the first
 * argument must be non-null.
 */
package com.elnotra.plugin.videoplayer.playback;

import java.util.Comparator;

public class CameraEventComparator implements Comparator<CameraEvent> {
    @Override
    public int compare(CameraEvent first, CameraEvent second) {
        return first.compareTo(second);
    }
}
