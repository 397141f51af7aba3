/*
 * Resumes the web view's timers, then asks the page's cordovaMaster service to wake the app.
 */
package com.elnotra.nga.mobile;

class WakeAppRunnable implements Runnable {
    final MainActivity activity;

    WakeAppRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.appView.resumeTimers();
        activity.appView.loadUrl("javascript:angular.element(document).injector().get('cordovaMaster').wakeApp();");
    }
}
