/*
 * Launches the help screen with one hint and checks four things: the hint is shown, the hint tree
 * survives a parcel round trip, a second launch is refused, and a single touch finishes the screen
 * with RESULT_OK.
 */
package com.elnotra.plugin.videoplayer.timeline.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.elnotra.plugin.videoplayer.ViewIds;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void launchShowsTheHintOnceAndReturnsOkAfterTheLastTouch() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The hint strings go in as URL-encoded JSON, keyed by the help message string id.
        String json = URLEncoder.encode("{\"STR.VIDEO_TIMELINE.HELP_MESSAGE\":\"Swipe the timeline\"}", "UTF-8");
        // The first launch with request code 7 returns true and starts the activity for a result.
        assertTrue(HelpActivity.launch(caller, json, 7));
        // The intent the caller started is replayed to build the real HelpActivity.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;

        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class, started).setup();
        HelpActivity help = controller.get();
        // The fragment sits in the container view, and its first child view is the hint view.
        HelpFragment fragment = (HelpFragment) help.getSupportFragmentManager().findFragmentById(ViewIds.container);
        ViewGroup root = (ViewGroup) fragment.getView();
        assertTrue(root.getChildAt(0) instanceof HelpHintView);
        assertEquals("Swipe the timeline", fragment.hintTree.getCurrent().getText());
        // the hints survive the parcel that keeps the fragment's arguments across a process restart
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(fragment.hintTree, 0);
        parcel.setDataPosition(0);
        HelpHintTree restored = parcel.readParcelable(HelpHintTree.class.getClassLoader());
        assertEquals("Swipe the timeline", restored.getCurrent().getText());
        // The hint's x position is compared with a delta of 0, so it must be exactly 0.15.
        assertEquals(0.15f, restored.getCurrent().getTextPosition().getX(), 0f);
        // A second launch with the same arguments returns false, so the hint is only ever shown
        // once.
        assertFalse(HelpActivity.launch(caller, json, 7));

        long now = SystemClock.uptimeMillis();
        // The one hint is the last one, so the first ACTION_DOWN finishes the activity.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(help.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
    }
}
