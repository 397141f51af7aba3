package com.elnotra.plugin.videoplayer.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.elnotra.plugin.videoplayer.playback.DeviceRef;
import com.elnotra.plugin.videoplayer.playback.RecordingSegment;
import com.elnotra.plugin.videoplayer.provider.NgaProvider;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimelineIntervalAccessTest {

    private TimelineIntervalAccess intervals;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(NgaProvider.class, NgaProvider.getAuthority(context));
        new DeviceAccess(context).insertAll(Collections.singletonList(new DeviceRef("cam1")));
        intervals = new TimelineIntervalAccess(context);
    }

    @Test
    public void freeIntervalIsTheFirstGapBetweenCachedSegments() {
        assertArrayEquals(new Long[] {100L, 500L}, intervals.findFreeInterval(100, 0, 500, "cam1"));
        intervals.insert2(new RecordingSegment(50, 150, 0, "cam1"));
        intervals.insert2(new RecordingSegment(300, 400, 0, "cam1"));
        assertArrayEquals(new Long[] {151L, 299L}, intervals.findFreeInterval(100, 0, 500, "cam1"));
        intervals.insert2(new RecordingSegment(0, 1000, 0, "cam1"));
        assertNull(intervals.findFreeInterval(600, 0, 900, "cam1"));
    }

    @Test
    public void freeIntervalStartsAfterSegmentsCoveringTheStart() {
        intervals.insert2(new RecordingSegment(100, 200, 0, "cam1"));
        assertArrayEquals(new Long[] {201L, 500L}, intervals.findFreeInterval(100, 0, 500, "cam1"));
        intervals.deleteAll();
        intervals.insert2(new RecordingSegment(50, 150, 0, "cam1"));
        intervals.insert2(new RecordingSegment(140, 250, 0, "cam1"));
        assertArrayEquals(new Long[] {251L, 500L}, intervals.findFreeInterval(100, 0, 500, "cam1"));
    }
}
