/*
 * Logs hardware acceleration, then loads the main URL into the activity's web view.
 */
package com.elnotra.nga.mobile;

class LoadUrlRunnable implements Runnable {
    final MainActivity activity;

    LoadUrlRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.logHardwareAcceleration();
        activity.appView.loadUrl(MainActivity.mainUrl);
    }
}
