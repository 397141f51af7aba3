/*
 * Lets the cookie manager accept file-scheme cookies, logs hardware acceleration, then loads the
 * activity's main URL into its web view.
 */
package com.elnotra.nga.mobile;

import android.webkit.CookieManager;

class CookieLoadRunnable implements Runnable {
    final MainActivity activity;

    CookieLoadRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Set before loadUrl so the page loaded next can already use cookies.
        CookieManager.setAcceptFileSchemeCookies(true);
        activity.logHardwareAcceleration();
        activity.appView.loadUrl(MainActivity.mainUrl);
    }
}
