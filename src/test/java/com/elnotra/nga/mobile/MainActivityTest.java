/*
 * Exercises MainActivity's lifecycle as the page sees it. The start URL carries the default
 * locale, and a splash dialog stays until the App plug-in's show action. Back either needs two
 * presses to exit or goes to the page, while background and foreground reach the page as
 * JavaScript calls. Web data is cleared at the first start but not on restart, and card broadcasts
 * reach the page and the stored foreground flag.
 */
package com.elnotra.nga.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import java.util.Locale;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLoadsStartPageWithLocaleAndSplashStaysUntilAppShow() throws Exception {
        // The default locale becomes the lang parameter, de_DE here, so it must be set before the
        // activity starts.
        Locale.setDefault(Locale.GERMANY);
        ShellHost host = new ShellHost();
        assertEquals("file:///android_asset/www/index.html?lang=de_DE", host.lastUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.exec("App", "show");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void secondBackPressExitsAndDispatchHandsBackToThePage() throws Exception {
        ShellHost host = new ShellHost();
        host.device().setStrings("{\"STR_ALERT_TOAST_CONFIRMEXIT\":\"Again to leave\"}");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While the page does not take back presses, the first press only shows the confirm toast,
        // whose text comes from setStrings, and the second finishes the activity.
        host.activity.dispatchKeyEvent(back);
        assertEquals("Again to leave", ShadowToast.getTextOfLatestToast());
        assertFalse(host.activity.isFinishing());
        host.activity.dispatchKeyEvent(back);
        assertTrue(host.activity.isFinishing());

        host = new ShellHost();
        // Status 1 is Cordova's OK ordinal; from then on the page owns the back key, so a full
        // press leaves the activity running and loads a backbutton event.
        assertEquals(1, host.exec("Utils", "dispatchBackKeyEvent", true).get("status"));
        host.activity.dispatchKeyEvent(back);
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(host.activity.isFinishing());
        assertTrue(host.lastUrl().contains("backbutton"));
    }

    @Test
    public void backgroundAndForegroundAreHandedToThePage() throws Exception {
        ShellHost host = new ShellHost();
        host.controller.pause().stop();
        assertTrue(host.lastUrl().contains("cordovaMaster').suspendApp()"));
        // Stopping unbinds the status checker, so a new one is bound before the restart for the
        // activity to reach.
        ShellHost.bindNewChecker();
        host.controller.restart().resume();
        // The wake call arrives asynchronously after resume, unlike suspendApp, which is already
        // loaded when stop returns.
        host.waitFor(() -> host.lastUrl().contains("wakeApp"));
        assertTrue(host.lastUrl().contains("cordovaMaster').wakeApp()"));
    }

    @Test
    public void upgradeClearsWebDataOnce() throws Exception {
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "a=b");
        ShellHost host = new ShellHost();
        // The first start removes a cookie set before it, while a cookie set afterwards survives a
        // stop and restart.
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "a=b");
        host.controller.pause().stop();
        ShellHost.bindNewChecker();
        host.controller.restart();
        assertEquals("a=b", CookieManager.getInstance().getCookie("http://127.0.0.1/"));
    }

    @Test
    public void cardBroadcastsReachThePageAndTheVisibilityFlag() throws Exception {
        ShellHost host = new ShellHost();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(host.activity);
        String action = "com.elnotra.plugin.shellservices.action.";
        broadcasts.sendBroadcast(new Intent(action + "CARD_WV_TO_MAIN_WV").putExtra("message", "{\"command\":\"x\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // A card message is passed verbatim as the argument of window.fromCardWebView.
        assertEquals("javascript:window.fromCardWebView({\"command\":\"x\"});", host.lastUrl());
        broadcasts.sendBroadcast(new Intent(action + "KEEP_ALIVE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.lastUrl().contains("cordovaMaster').keepAlive(true)"));

        host.controller.pause();
        // Pausing stores isInForeground as false; an APP_VISIBILITY broadcast with true sets it
        // back.
        assertFalse(AppPreferences.getInstance(host.activity).getBoolean("isInForeground", true));
        broadcasts.sendBroadcast(new Intent(action + "APP_VISIBILITY").putExtra("message", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPreferences.getInstance(host.activity).getBoolean("isInForeground", false));
    }
}
