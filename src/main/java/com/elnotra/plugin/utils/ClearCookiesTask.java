/*
 * Removes every WebView cookie when run, swallowing any exception and logging it only in
 * debuggable builds; nothing is reported back to JavaScript.
 */
package com.elnotra.plugin.utils;

import android.util.Log;
import android.webkit.CookieManager;

class ClearCookiesTask implements Runnable {

    final Utils plugin;

    ClearCookiesTask(Utils plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        try {
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            if (plugin.debuggable) {
                Log.i(Utils.TAG, "Exception clearing cookies: " + e.getMessage(), e);
            }
        }
    }
}
