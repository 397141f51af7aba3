/*
 * Clears the activity's back-press state: the first-press time becomes -1 and the toast field
 * becomes null.
 */
package com.elnotra.nga.mobile;

class ResetRunnable implements Runnable {
    final MainActivity activity;

    ResetRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.firstBackPressTime = -1;
        activity.toast = null;
    }
}
