/*
 * Wipes WebView history, the cache including its disk files, form data, all cookies and the app's
 * stored preferences, running on the UI thread with no reply.
 */
package com.elnotra.plugin.utils;

import android.util.Log;
import android.webkit.CookieManager;

import com.elnotra.nga.mobile.AppPreferences;

@SuppressWarnings("deprecation")
class ResetAppDataTask implements Runnable {

    final Utils plugin;

    ResetAppDataTask(Utils plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // One try wraps every step, so an exception skips the remaining clears, the preferences
        // included, and is logged only in debuggable builds.
        try {
            plugin.webView.clearHistory();
            plugin.webView.clearCache(true);
            plugin.webView.clearFormData();
            CookieManager.getInstance().removeAllCookie();
            AppPreferences prefs = AppPreferences.getInstance(plugin.cordova.getActivity().getBaseContext());
            prefs.clear();
        } catch (Exception e) {
            if (plugin.debuggable) {
                Log.i(Utils.TAG, "Exception doing reset settings: " + e.getMessage(), e);
            }
        }
    }
}
