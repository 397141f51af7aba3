/*
 * Asks the page's cordovaMaster service to suspend the app, then pauses the web view's timers;
 * WakeAppRunnable does the reverse in the opposite order.
 */
package com.elnotra.nga.mobile;

class SuspendAppRunnable implements Runnable {
    final MainActivity activity;

    SuspendAppRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.appView.loadUrl("javascript:angular.element(document).injector().get('cordovaMaster').suspendApp();");
        activity.appView.pauseTimers();
    }
}
