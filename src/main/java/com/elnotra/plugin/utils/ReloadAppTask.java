/*
 * Resets the WebView to the app's main page on the UI thread. History and child views are cleared,
 * all cookies are removed, then MainActivity's main URL is loaded and the callback succeeds with
 * an empty string.
 */
package com.elnotra.plugin.utils;

import android.util.Log;
import android.webkit.CookieManager;

import com.elnotra.nga.mobile.MainActivity;

import org.apache.cordova.CallbackContext;

@SuppressWarnings("deprecation")
class ReloadAppTask implements Runnable {

    final Utils plugin;
    final CallbackContext callback;

    ReloadAppTask(Utils plugin, CallbackContext callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void run() {
        plugin.webView.clearHistory();
        plugin.webView.removeAllViews();
        // A cookie failure is only logged, so the reload and the success reply still happen.
        try {
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            if (plugin.debuggable) {
                Log.w(Utils.TAG, "failed to remove cookies", e);
            }
        }
        plugin.webView.loadUrl(MainActivity.getMainUrl());
        callback.success("");
    }
}
