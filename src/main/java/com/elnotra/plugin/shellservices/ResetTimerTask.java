/*
 * Runnable that sets the activity's backPressTime field to -1 when run.
 */
package com.elnotra.plugin.shellservices;

class ResetTimerTask implements Runnable {
    final WebViewActivity activity;

    ResetTimerTask(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public void run() {
        activity.backPressTime = -1L;
    }
}
