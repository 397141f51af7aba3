/*
 * Shows the buffering dialog through the activity's managed dialog id 0, but only while
 * progressDialog is null, so repeated posts don't reopen it. Exceptions are logged only in
 * debuggable builds.
 */
package com.elnotra.plugin.videoplayer.ui.activity.old;

import android.util.Log;

class ShowProgressRunnable implements Runnable {
    final IcVideoPlayerActivity activity;

    ShowProgressRunnable(IcVideoPlayerActivity source) {
        activity = source;
    }

    @Override
    public void run() {
        try {
            if (activity.progressDialog == null) {
                if (activity.debuggable) {
                    Log.v(IcVideoPlayerActivity.TAG8, "showProgressBar start ");
                }
                activity.showDialog(0);
            }
        } catch (Exception e) {
            if (activity.debuggable) {
                Log.v(IcVideoPlayerActivity.TAG8, "Exception in showProgressBar: " + e.getMessage(), e);
            }
        }
    }
}
