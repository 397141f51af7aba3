/*
 * Drives the ShellServices plug-in the way the page does, through ShellHost's cordova.exec bridge
 * on a newly started MainActivity. Each test reads the plug-in's first answer for its call
 * (status, keepCallback and message) and, where the plug-in launches something, the intents the
 * activity started.
 */
package com.elnotra.plugin.shellservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.elnotra.nga.mobile.MainActivity;
import com.elnotra.nga.mobile.ShellHost;

import java.io.File;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellServicesTest {
    /**
     * The answers carry the status as an integer, so the tests compare it against the enum's
     * ordinal.
     */
    static final int OK = PluginResult.Status.OK.ordinal();
    static final int ERROR = PluginResult.Status.ERROR.ordinal();

    ShellHost host;
    MainActivity activity;

    @Before
    public void startApp() {
        // A new ShellHost per test resets the app preferences and sets up a new activity and
        // bridge before any call.
        host = new ShellHost();
        activity = host.activity;
    }

    /**
     * Returns null when no answer arrives within ShellHost's wait, so the getInt or getString that
     * follows fails the test.
     */
    JSONObject call(String action, Object... args) throws Exception {
        return host.exec("ShellServices", action, args);
    }

    @Test
    public void getShellServicesInfoSendsTheOfflineModelAsReplaceAll() throws Exception {
        JSONObject result = call("getShellServicesInfo", "page");
        assertEquals(OK, result.getInt("status"));
        // keepCallback true means the page's callback stays open for later updates.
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
    public void getTokenForiHubWithoutATokenAnswersError() throws Exception {
        // The single argument is a JSON string, not an object. With nothing set up beforehand, the
        // plug-in must answer ERROR.
        assertEquals(ERROR, call("getTokenForiHub", "{\"path\":\"/a/b\"}").getInt("status"));
    }

    @Test
    public void resetAppDataClearsPrefsAndDataButLib() throws Exception {
        activity.getSharedPreferences(ShellServices.PREFS_FILE_NAME, 0).edit().putString("k", "v").commit();
        // The lib folder sits beside the cache folder in the app's data folder. Its file must
        // survive the reset, while the file under the files folder must go.
        File lib = new File(activity.getCacheDir().getParentFile(), "lib");
        lib.mkdirs();
        File kept = new File(lib, "keep.so");
        kept.createNewFile();
        File gone = new File(activity.getFilesDir(), "gone.txt");
        gone.createNewFile();

        assertEquals("200", call("resetAppData").getString("message"));
        assertTrue(kept.exists());
        assertFalse(gone.exists());
        assertTrue(activity.getSharedPreferences(ShellServices.PREFS_FILE_NAME, 0).getAll().isEmpty());
    }

    @Test
    public void launchersStartTheirIntentsOrAnswerErrorWhenNothingHandlesThem() throws Exception {
        assertEquals(OK, call("launchInMail", "a%40b.c", "Hi", "Body%20text").getInt("status"));
        // The started activity is a chooser, and the send intent rides inside it as EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("a@b.c", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Body text", mail.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(OK, call("launchInBrowser", "http://127.0.0.1/x").getInt("status"));
        assertEquals("http://127.0.0.1/x", shadowOf(activity).getNextStartedActivity().getDataString());
        // Both actions open the store page for this app's own package.
        for (String action : new String[] {"launchStoreForThisApp", "rateThisApp"}) {
            assertEquals(OK, call(action).getInt("status"));
            assertEquals("market://details?id=" + activity.getPackageName(),
                    shadowOf(activity).getNextStartedActivity().getDataString());
        }

        // From here Robolectric throws ActivityNotFoundException for intents no activity resolves,
        // and the plug-in must turn that into ERROR.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(ERROR, call("launchInBrowser", "http://127.0.0.1/x").getInt("status"));
    }
}
