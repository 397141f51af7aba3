package com.elnotra.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import com.elnotra.nga.mobile.AppJsStatus;
import com.elnotra.nga.mobile.AppPreferences;
import com.elnotra.nga.mobile.MainActivity;
import com.elnotra.nga.mobile.ShellHost;
import com.elnotra.nga.mobile.StatusFlags;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private static final int OK = 1;

    private static Object message(JSONObject answer) throws Exception {
        return answer.get("message");
    }

    @Test
    public void setConfigAndSetDebugLevelPersist() throws Exception {
        ShellHost host = new ShellHost();
        assertEquals(OK, host.exec("Utils", "setConfig", "{\"showDebug\":true}").getInt("status"));
        assertTrue(StatusFlags.active);
        assertTrue(AppPreferences.getInstance(host.activity).getBoolean("showDebug", false));
        assertEquals("setConfig failed", message(host.exec("Utils", "setConfig", "not json")));
        assertEquals(OK, host.exec("Utils", "setDebugLevel", 3).getInt("status"));
        assertEquals(3, AppPreferences.getInstance(host.activity).getInt("debugLevel", -1));
    }

    @Test
    public void updateAppStatusFeedsTheWatchdog() throws Exception {
        ShellHost host = new ShellHost();
        long now = System.currentTimeMillis();
        host.exec("Utils", "updateAppStatus", "{\"userActivityTimeout\":3,\"nodeNum\":42,\"runningTimeouts\":1,\"angularActivity\":1,\"timestamp\":" + now + "}");
        assertEquals(now, AppJsStatus.statusTimestamp);
        assertEquals("updateAppStatus failed", message(host.exec("Utils", "updateAppStatus", "{")));
    }

    @Test
    public void reloadAppLoadsTheMainUrl() throws Exception {
        ShellHost host = new ShellHost();
        host.activity.appView.loadUrl("about:blank");
        assertEquals("", message(host.exec("Utils", "reloadApp")));
        assertEquals(MainActivity.getMainUrl(), host.lastUrl());
    }

    @Test
    public void tokenComesBackOnlyWithItsPin() throws Exception {
        ShellHost host = new ShellHost();
        host.exec("Utils", "saveToken", "{\"pin\":\"1234\",\"token\":\"secret-token\"}");
        assertEquals("secret-token", message(host.exec("Utils", "getToken", "{\"pin\":\"1234\"}")));
        assertEquals("", message(host.exec("Utils", "getToken", "{\"pin\":\"9999\"}")));
        host.exec("Utils", "clearToken");
        host.waitFor(() -> !host.activity.getSharedPreferences("ngaTouchScreen", Context.MODE_PRIVATE).contains("pref_token"));
        assertEquals("", message(host.exec("Utils", "getToken", "{\"pin\":\"1234\"}")));
    }

    @Test
    public void theSameTokenSavedTwiceIsStoredDifferently() throws Exception {
        ShellHost host = new ShellHost();
        SharedPreferences prefs = host.activity.getSharedPreferences("ngaTouchScreen", Context.MODE_PRIVATE);
        host.exec("Utils", "saveToken", "{\"pin\":\"1234\",\"token\":\"secret-token\"}");
        String first = prefs.getString("pref_token", null);
        host.exec("Utils", "saveToken", "{\"pin\":\"1234\",\"token\":\"secret-token\"}");
        assertNotEquals(first, prefs.getString("pref_token", null));
        assertEquals("secret-token", message(host.exec("Utils", "getToken", "{\"pin\":\"1234\"}")));
    }

    @Test
    public void resetAppDataAndClearAllCookies() throws Exception {
        ShellHost host = new ShellHost();
        AppPreferences.getInstance(host.activity).putString("user_locale", "nb_NO");
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "a=b");
        host.exec("Utils", "resetAppData");
        assertTrue(host.waitFor(() -> AppPreferences.getInstance(host.activity).getString("user_locale", null) == null));
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "a=b");
        host.exec("Utils", "clearAllCookies");
        assertTrue(host.waitFor(() -> CookieManager.getInstance().getCookie("http://127.0.0.1/") == null));
    }

    @Test
    public void deviceTypeIsTabletAndUnknownActionIsInvalid() throws Exception {
        ShellHost host = new ShellHost();
        assertEquals("tablet", message(host.exec("Utils", "getDeviceType")));
        assertEquals(3, host.exec("Utils", "noSuchAction").getInt("status"));
    }

    @Test
    @Config(qualifiers = "small")
    public void deviceTypeIsPhoneOnASmallScreen() throws Exception {
        assertEquals("phone", message(new ShellHost().exec("Utils", "getDeviceType")));
    }
}
