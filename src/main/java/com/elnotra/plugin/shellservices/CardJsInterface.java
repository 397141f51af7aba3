/*
 * Exposes one JavaScript-callable method, isAvailable, which returns true whenever page script
 * calls it.
 */
package com.elnotra.plugin.shellservices;

import android.webkit.JavascriptInterface;

class CardJsInterface {

    final WebViewActivity activity;

    CardJsInterface(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @JavascriptInterface
    public boolean isAvailable() {
        return true;
    }
}
