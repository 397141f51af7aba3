/*
 * Tests the timeline view under a pinned UTC device zone with a site configuration where every
 * timestamp is the current time. The helper sets the process-wide default zone and the shared site
 * config before building the view, and the after-hook puts the device zone back. One test checks
 * that half-hour site offsets keep the clock at now, and the other that drawing works when no
 * strings are set.
 */
package com.elnotra.plugin.videoplayer.ui.view.timeline;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.playback.EventNavigator;

import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimelineViewTest {

    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // The default zone is global to the JVM, so without this reset a UTC zone would leak into
        // later tests.
        TimeZone.setDefault(deviceZone);
    }

    private TimelineView timelineAtSiteOffset(long offsetMillis) throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        ApiManager.getInstance().setSiteConfig(new JSONObject().put("selectedCameraIndex", 0).put("selectedEventTs", now)
                .put("siteTimeZoneOffsetMillis", offsetMillis).put("startTs", now).put("endTs", now));
        TimelineView view = new TimelineView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setTimeline(new EventNavigator());
        return view;
    }

    @Test
    public void halfHourSiteOffsetsKeepTheClockOnNow() throws Exception {
        // The two offsets are minus 3.5 hours and plus 5.5 hours in milliseconds, both not whole
        // hours.
        for (long offset : new long[] {-12600000L, 19800000L}) {
            TimelineView view = timelineAtSiteOffset(offset);
            long before = System.currentTimeMillis();
            view.updateWindow();
            // Up to 5000 ms of drift is allowed between reading the clock and the view computing
            // its own time.
            assertEquals(before, view.getCurrentTsUTC(), 5000);
        }
    }

    @Test
    public void liveLabelFallsBackToTheResourceWithoutStrings() throws Exception {
        TimelineView view = timelineAtSiteOffset(0);
        view.setJsonStrings(null);
        view.setWidth(1300);
        view.updateWindow();
        view.layout(0, 0, 1300, 100);
        view.draw(new Canvas(Bitmap.createBitmap(1300, 100, Bitmap.Config.ARGB_8888)));
    }
}
