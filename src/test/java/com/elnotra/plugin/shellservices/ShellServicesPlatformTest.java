package com.elnotra.plugin.shellservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.elnotra.nga.mobile.ShellHost;
import com.elnotra.platform.PlatformManager;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plug-in with the platform service stand-in installed (its default settings). */
@RunWith(RobolectricTestRunner.class)
public class ShellServicesPlatformTest {
    ShellHost host;
    CordovaWebView.ExposedJsApi bridge;

    @Before
    public void startWithThePlatform() throws Exception {
        ShellHost.installPlatform();
        host = new ShellHost();
        // The tests begin only once the platform client reports it is supported.
        assertTrue(host.waitFor(() -> PlatformManager.getInstance(RuntimeEnvironment.getApplication()).isSupported()));
        bridge = (CordovaWebView.ExposedJsApi) shadowOf(host.activity.appView).getJavascriptInterface("_cordovaNative");
    }

    /** Sends one cordova.exec call and returns the next result for the callback id that matches. */
    JSONObject next(String callbackId, String out, String field, Object value) throws Exception {
        // Starts with the messages the exec call returned, then runs up to 200 rounds of a 20 ms
        // sleep, a main-looper run and a fresh batch, about four seconds in all. A batch without a
        // match is dropped, and with a field given a result must also carry that value in its
        // shell state, such as batteryPct 40.
        JSONArray results = new JSONArray(out);
        for (int i = 0; i < 200; i++) {
            for (int r = 0; r < results.length(); r++) {
                JSONObject result = results.getJSONObject(r);
                if (result.getString("callbackId").equals(callbackId)
                        && (field == null || value.equals(shell(result).getJSONObject("state").opt(field)))) {
                    return result;
                }
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            results = new JSONArray(bridge.retrieveJsMessages());
        }
        throw new AssertionError("no result for " + callbackId);
    }

    /**
     * Results carry the model as an update list; the shell data sits in the first entry under
     * data.shellServices, and a missing key throws a JSONException.
     */
    static JSONObject shell(JSONObject result) throws Exception {
        return result.getJSONObject("message").getJSONArray("update").getJSONObject(0)
                .getJSONObject("data").getJSONObject("shellServices");
    }

    @Test
    public void modelCarriesThePlatformInfoAndHardwareCommandsAndChangesArePushed() throws Exception {
        // The plug-in keeps the info callback id, so later model changes arrive under that same
        // id.
        JSONObject shell = shell(next("info", bridge.exec("ShellServices", "getShellServicesInfo", "info", "[\"page\"]"), null, null));
        assertEquals("127.0.0.1", shell.getString("ipAddress"));
        assertEquals("home", shell.getString("sSID"));
        assertEquals("device-1", shell.getString("id"));
        assertEquals("TS-1", shell.getString("modelNumber"));
        assertEquals("1.0", shell.getString("firmwareVer"));
        assertTrue(shell.getJSONObject("state").getBoolean("isOnWifi"));
        JSONObject commands = shell.getJSONObject("commands");
        assertEquals("setShellHardwareControl?led=on", commands.getJSONObject("setLED").getString("action"));
        assertEquals(100, commands.getJSONObject("setVolume").getJSONObject("params").getJSONObject("volume").getInt("max"));
        assertEquals(4, commands.getJSONObject("playSound").getJSONObject("params").getJSONObject("soundId")
                .getJSONArray("options").length());

        // the stand-in reports a level set through the platform as its battery level
        String out = bridge.exec("ShellServices", "setShellHardwareControl", "brightness", "[{\"brightness\":40}]");
        assertEquals(PluginResult.Status.OK.ordinal(), next("brightness", out, null, null).getInt("status"));
        // An empty first batch makes next poll only new messages, until an info push shows a
        // battery level of 40.
        next("info", "[]", "batteryPct", 40);
    }

    @Test
    public void getTokenForiHubSignsThePathWithThePlatformAuthToken() throws Exception {
        // The argument is a JSON string holding a JSON object, hence the double escaping; the path
        // has a trailing slash and a query.
        JSONObject result = next("token", bridge.exec("ShellServices", "getTokenForiHub", "token",
                "[\"{\\\"path\\\":\\\"/a/b/?x=1\\\"}\"]"), null, null);
        JSONObject headers = new JSONObject(result.getString("message"));
        // The expected token is the MD5 of the nonce, token-1 and the path stripped of query and
        // trailing slash, which is /a/b; %032x keeps leading zero digits so the hex is always 32
        // characters.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((headers.getString("X-token-nonce") + "token-1/a/b").getBytes());
        assertEquals(String.format("%032x", new BigInteger(1, md5)), headers.getString("X-token"));
        assertEquals("gateway-touchscreen", headers.getString("X-token-type"));
    }

    @Test
    public void aDestroyedPlugInNoLongerHearsThePlatform() throws Exception {
        next("info", bridge.exec("ShellServices", "getShellServicesInfo", "info", "[\"page\"]"), null, null);
        // Only the plug-in is destroyed; the activity and bridge stay up to catch anything it
        // might still send.
        host.activity.appView.pluginManager.getPlugins().get("ShellServices").onDestroy();
        Context app = RuntimeEnvironment.getApplication();
        // Losing the network and broadcasting the change would make a live plug-in push a new
        // model under the info id, so for about a second no batch may contain it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            String out = bridge.retrieveJsMessages();
            assertFalse(out, out.contains("\"info\""));
        }
    }
}
