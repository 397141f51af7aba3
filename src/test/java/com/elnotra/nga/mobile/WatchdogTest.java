/*
 * Checks MainActivity's watchdog reactions, driven through the status checker's handler. A page
 * timestamp over a minute old makes the activity reload the main URL while a fresh one leaves the
 * page alone. Low memory also reloads, and the debug panel follows the showDebug setting.
 */
package com.elnotra.nga.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchdogTest {

    /** One check of StatusMonitor: what it reports for the page's last timestamp. */
    private static void check(MainActivity activity) {
        // Picks each message code from the service's static state as a status check would, and
        // posts both to the checker's handler.
        activity.statusChecker.handler.sendEmptyMessage(StatusCheckerService.isStatusStale() ? 1001 : 1000);
        activity.statusChecker.handler.sendEmptyMessage(StatusCheckerService.isInitialized() ? 1002 : 1003);
    }

    @Test
    public void stalePageIsReloadedAndFreshPageLeftAlone() throws Exception {
        ShellHost host = new ShellHost();
        assertTrue(host.activity.serviceBound);
        // The checker posts to the activity's UI handler, so the messages from check run on the
        // main looper.
        assertSame(host.activity.uiHandler, host.activity.statusChecker.handler);

        // A blank page marks the current state, so an unwanted reload would show up as a changed
        // URL.
        host.activity.appView.loadUrl("about:blank");
        host.exec("Utils", "updateAppStatus", "{\"timestamp\":" + System.currentTimeMillis() + "}");
        check(host.activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("about:blank", host.lastUrl());

        // A timestamp 61000 ms in the past counts as stale; the reload that follows also clears
        // the stale state.
        host.exec("Utils", "updateAppStatus", "{\"timestamp\":" + (System.currentTimeMillis() - 61000) + "}");
        check(host.activity);
        assertTrue(host.waitFor(() -> MainActivity.getMainUrl().equals(host.lastUrl())));
        assertFalse(StatusCheckerService.isStatusStale());
    }

    @Test
    public void lowMemoryFreesTheWebViewAndReloads() {
        ShellHost host = new ShellHost();
        host.activity.appView.loadUrl("about:blank");
        host.activity.onLowMemory();
        assertEquals(MainActivity.getMainUrl(), host.lastUrl());
    }

    @Test
    public void debugPanelShowsTheMemoryReportWhileDebugModeIsOn() throws Exception {
        ShellHost host = new ShellHost();
        View panel = host.activity.findViewById(IdRes.txtDebugInfo);
        host.exec("Utils", "setConfig", "{\"showDebug\":true}");
        check(host.activity);
        // The panel changes only after a check has run on the main looper, hence the wait.
        host.waitFor(() -> panel.isShown());
        assertTrue(panel.isShown());
        assertTrue(((TextView) panel).getText().toString().contains("App memory: "));

        host.exec("Utils", "setConfig", "{\"showDebug\":false}");
        check(host.activity);
        host.waitFor(() -> !panel.isShown());
        assertFalse(panel.isShown());
        assertTrue(new ShellHost().activity.findViewById(IdRes.txtDebugInfo) != null);
    }
}
