/*
 * Checks the keep-alive behaviour of a screen built on BaseKeepAliveActivity, using HelpActivity
 * as the host. The resumed screen starts KeepAliveService and loads its keep-alive JavaScript on
 * each keep-alive broadcast, with _forced_ filled in from the broadcast's forced extra. Going to
 * the background schedules a wake-up alarm at least CLOSE_DELAY_MS ahead, and the finish broadcast
 * closes the screen.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.elnotra.plugin.videoplayer.service.KeepAliveService;
import com.elnotra.plugin.videoplayer.timeline.help.HelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    @Test
    public void resumedScreenRunsKeepAliveJsAndClosesTenSecondsAfterGoingToBackground() {
        Application app = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(app);
        BaseKeepAliveActivity.setWebView(webView);
        // The _forced_ placeholder in this URL is replaced per broadcast: false without the extra
        // and true with it.
        Intent intent = new Intent(app, HelpActivity.class)
                .putExtra(BaseKeepAliveActivity.KEEP_ALIVE_EXTRA, "javascript:keepAlive(_forced_)");
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class, intent).setup();
        // Setting up the screen starts KeepAliveService.
        assertEquals(KeepAliveService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // what KeepAliveService sends every 5 s
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(KeepAliveReceiver.ACTION_KEEP_ALIVE));
        // Local broadcasts are delivered through the main looper, so it is idled before the
        // WebView is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:keepAlive(false)", shadowOf(webView).getLastLoadedUrl());
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(KeepAliveReceiver.ACTION_KEEP_ALIVE).putExtra(KeepAliveReceiver.EXTRA_FORCED, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:keepAlive(true)", shadowOf(webView).getLastLoadedUrl());

        long before = System.currentTimeMillis();
        // Pausing and stopping the screen schedules the close alarm.
        controller.pause().stop();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger time is at least the start time plus CLOSE_DELAY_MS, so the screen cannot
        // close sooner than that.
        assertTrue(alarm.getTriggerAtMs() >= before + BaseKeepAliveActivity.CLOSE_DELAY_MS);

        // The finish action arrives as a global broadcast, not a local one.
        app.sendBroadcast(new Intent(BaseKeepAliveActivity.FINISH_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }
}
