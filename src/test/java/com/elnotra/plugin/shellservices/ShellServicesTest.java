package com.elnotra.plugin.shellservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.elnotra.nga.mobile.MainActivity;
import com.elnotra.nga.mobile.StatusCheckerService;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShellServicesTest {
    static final int OK = PluginResult.Status.OK.ordinal();
    static final int ERROR = PluginResult.Status.ERROR.ordinal();

    MainActivity activity;
    CordovaWebView.ExposedJsApi bridge;

    /** Starts the shell as the program does, with its in-process watchdog service bound. */
    static MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StatusCheckerService.class),
                Robolectric.setupService(StatusCheckerService.class).onBind(null));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Before
    public void startApp() {
        activity = startMain();
        bridge = (CordovaWebView.ExposedJsApi) shadowOf(activity.m).getJavascriptInterface("_cordovaNative");
    }

    /** Calls the plug-in as the page does (cordova.exec through the bridge) and waits for its first result. */
    JSONObject call(String action, String args) throws Exception {
        JSONArray results = new JSONArray(bridge.exec("ShellServices", action, action, args));
        for (int i = 0; results.length() == 0 && i < 300; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            results = new JSONArray(bridge.retrieveJsMessages());
        }
        if (results.length() > 0) {
            return results.getJSONObject(0);
        }
        throw new AssertionError("no result");
    }

    @Test
    public void getShellServicesInfoSendsTheOfflineModelAsReplaceAll() throws Exception {
        JSONObject result = call("getShellServicesInfo", "[\"page\"]");
        assertEquals(OK, result.getInt("status"));
        assertTrue(result.getBoolean("keepCallback"));
        JSONObject update = result.getJSONObject("message").getJSONArray("update").getJSONObject(0);
        assertEquals("replaceall", update.getString("type"));
        JSONObject shell = update.getJSONObject("data").getJSONObject("shellServices");
        assertEquals(Build.VERSION.RELEASE, shell.getString("oSVer"));
        JSONObject commands = shell.getJSONObject("commands");
        assertEquals("launchInWebview", commands.getJSONObject("launchInWebview").getString("action"));
        assertEquals("ShellServices", commands.getJSONObject("resetAppData").getString("usePlugIn"));
        assertEquals("textInput", commands.getJSONObject("launchInMail").getJSONObject("params")
                .getJSONObject("emailAddress").getString("type"));
        assertFalse(commands.has("setBrightness"));
    }

    @Test
    public void getTokenForiHubSignsThePathWithTheAuthToken() throws Exception {
        assertEquals(ERROR, call("getTokenForiHub", "[\"{\\\"path\\\":\\\"/a/b\\\"}\"]").getInt("status"));

        ShellServices plugin = (ShellServices) activity.m.pluginManager.getPlugins().get("ShellServices");
        plugin.shellListener.onSecondaryChanged("secret");
        JSONObject result = call("getTokenForiHub", "[\"{\\\"path\\\":\\\"/a/b/?x=1\\\"}\"]");
        assertEquals(OK, result.getInt("status"));
        JSONObject headers = new JSONObject(result.getString("message"));
        String nonce = headers.getString("X-token-nonce");
        byte[] md5 = MessageDigest.getInstance("MD5").digest((nonce + "secret/a/b").getBytes());
        assertEquals(String.format("%032x", new BigInteger(1, md5)), headers.getString("X-token"));
        assertEquals("gateway-touchscreen", headers.getString("X-token-type"));
    }

    @Test
    public void resetAppDataClearsPrefsAndDataButLib() throws Exception {
        activity.getSharedPreferences(ShellServices.PREFS_FILE_NAME, 0).edit().putString("k", "v").commit();
        File data = activity.getCacheDir().getParentFile();
        File lib = new File(data, "lib");
        lib.mkdirs();
        File kept = new File(lib, "keep.so");
        kept.createNewFile();
        File gone = new File(activity.getFilesDir(), "gone.txt");
        gone.createNewFile();

        JSONObject result = call("resetAppData", "[]");
        assertEquals("200", result.getString("message"));
        assertTrue(kept.exists());
        assertFalse(gone.exists());
        assertTrue(activity.getSharedPreferences(ShellServices.PREFS_FILE_NAME, 0).getAll().isEmpty());
    }

    @Test
    public void launchersStartTheirIntentsOrAnswerErrorWhenNothingHandlesThem() throws Exception {
        assertEquals(OK, call("launchInMail", "[\"a%40b.c\",\"Hi\",\"Body%20text\"]").getInt("status"));
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("a@b.c", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Body text", mail.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(OK, call("launchInBrowser", "[\"http://127.0.0.1/x\"]").getInt("status"));
        assertEquals("http://127.0.0.1/x", shadowOf(activity).getNextStartedActivity().getDataString());
        for (String action : new String[] {"launchStoreForThisApp", "rateThisApp"}) {
            assertEquals(OK, call(action, "[]").getInt("status"));
            assertEquals("market://details?id=" + activity.getPackageName(),
                    shadowOf(activity).getNextStartedActivity().getDataString());
        }

        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(ERROR, call("launchInBrowser", "[\"http://127.0.0.1/x\"]").getInt("status"));
    }
}
