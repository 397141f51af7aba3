/*
 * Cordova plugin entry point that maps action names from JavaScript to the Runnable tasks in this
 * package. execute starts the chosen task on Cordova's thread pool or, for reloadApp and
 * resetAppData, on the activity's UI thread, and returns true at once; each task answers through
 * the callback itself. Unknown actions return false, which Cordova reports as an invalid action.
 * Every task receives this plugin to reach cordova, webView and the debuggable flag.
 */
package com.elnotra.plugin.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class Utils extends CordovaPlugin {

    /**
     * Recomputed on each execute call from the FLAG_DEBUGGABLE bit, but only when cordova is
     * itself an Activity; otherwise it keeps its previous value, false at first.
     */
    boolean debuggable = false;
    /**
     * Fully qualified class name, shared as the log tag by the tasks.
     */
    static final String TAG = Utils.class.getName();

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callback) {
        if (cordova instanceof Activity) {
            debuggable = (0 != (((Activity) cordova).getApplicationInfo().flags
                    & ApplicationInfo.FLAG_DEBUGGABLE));
        }
        if (debuggable) {
            Log.d(TAG, action);
        }
        if (action.equals("setConfig")) {
            cordova.getThreadPool().execute(new SetConfigTask(this, args, callback));
        } else if (action.equals("updateAppStatus")) {
            cordova.getThreadPool().execute(new UpdateAppStatusTask(this, args, callback));
        } else if (action.equals("reloadApp")) {
            // ReloadAppTask calls WebView methods, which Android requires on the UI thread, so it
            // is posted there rather than to the pool.
            cordova.getActivity().runOnUiThread(new ReloadAppTask(this, callback));
        } else if (action.equals("saveToken")) {
            cordova.getThreadPool().execute(new SaveTokenTask(this, args, callback));
        } else if (action.equals("getToken")) {
            cordova.getThreadPool().execute(new GetTokenTask(this, args, callback));
        } else if (action.equals("clearToken")) {
            cordova.getThreadPool().execute(new ClearTokenTask(this));
        } else if ("resetAppData".equals(action)) {
            // The WebView calls of this task must run on the UI thread.
            cordova.getActivity().runOnUiThread(new ResetAppDataTask(this));
        } else if ("clearAllCookies".equals(action)) {
            cordova.getThreadPool().execute(new ClearCookiesTask(this));
        } else if ("dispatchBackKeyEvent".equals(action)) {
            cordova.getThreadPool().execute(new DispatchBackKeyTask(this, args, callback));
        } else if ("setDebugLevel".equals(action)) {
            cordova.getThreadPool().execute(new SetDebugLevelTask(this, args, callback));
        } else if ("setDebugLevel".equals(action)) {
            cordova.getThreadPool().execute(new SetDebugLevelLegacyTask(this, args, callback));
        } else if ("getDeviceType".equals(action)) {
            cordova.getThreadPool().execute(new GetDeviceTypeTask(this, callback));
        }
        else {
            return false;
        }
        return true;
    }

    private final static String DEVICE_PHONE = "phone";
    private final static String DEVICE_TABLET = "tablet";

}
