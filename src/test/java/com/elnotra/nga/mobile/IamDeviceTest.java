/*
 * Calls MainActivity's page-facing device interface directly and checks each effect. A new locale
 * applies only at the next load and carries into a later start, and calls made off the UI thread
 * are posted to the main looper. Plug-in queries, reset, and forwarding of messages to the card
 * WebView as a local broadcast are covered too.
 */
package com.elnotra.nga.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.CookieManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IamDeviceTest {

    @Test
    public void setLocaleTakesEffectAtTheNextLoad() {
        ShellHost host = new ShellHost();
        String first = host.lastUrl();
        // The locale is stored but the current page stays; only the reload and a freshly started
        // activity pick up lang=nb_NO.
        host.device().setLocale("nb_NO");
        assertEquals(first, host.lastUrl());
        host.device().reload();
        assertEquals("file:///android_asset/www/index.html?lang=nb_NO", host.lastUrl());
        assertEquals("file:///android_asset/www/index.html?lang=nb_NO", new ShellHost().lastUrl());
    }

    @Test
    public void pageCallsOnTheBridgeThreadReachTheWebViewOnTheUiThread() throws Exception {
        final ShellHost host = new ShellHost();
        String first = host.lastUrl();
        host.device().setLocale("nb_NO");
        // A plain thread stands in for the JavaScript bridge thread. After it finishes the URL is
        // still the old one, which shows the reload was queued for the UI thread rather than run
        // in place.
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                host.device().reload();
            }
        });
        bridge.start();
        bridge.join();
        assertEquals(first, host.lastUrl());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/www/index.html?lang=nb_NO", host.lastUrl());
    }

    @Test
    public void answersQueriesFromThePage() {
        MainActivity$IamDevice device = new ShellHost().device();
        assertTrue(device.isActive());
        // Utils counts as present, while an unknown name and App do not.
        assertTrue(device.isPluginPresent("Utils"));
        assertFalse(device.isPluginPresent("NoSuchPlugin"));
        assertFalse(device.isPluginPresent("App"));
    }

    @Test
    public void resetClearsPreferencesAndRestarts() {
        ShellHost host = new ShellHost();
        host.device().setLocale("nb_NO");
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "a=b");
        // After reset the stored locale is gone, so the default "x" comes back; the cookie is also
        // cleared and MainActivity is started again.
        host.device().reset();
        assertEquals("x", AppPreferences.getInstance(host.activity).getString("user_locale", "x"));
        assertEquals(null, CookieManager.getInstance().getCookie("http://127.0.0.1/"));
        Intent restart = shadowOf(host.activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void toCardWebViewBroadcastsTheMessage() {
        ShellHost host = new ShellHost();
        final List<String> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(host.activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("com.elnotra.plugin.shellservices.action.MAIN_WV_TO_CARD_WV"));
        host.device().toCardWebView("{\"a\":1}");
        // LocalBroadcastManager delivers sendBroadcast through the main looper, so the receiver
        // runs only after idling; the list shows exactly one message, passed through unchanged.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[{\"a\":1}]", got.toString());
    }
}
