/*
 * Runnable that hides the picture view activity's progressIndicator when one is present. Any
 * exception from hide() is caught. Both the outcome and any exception are logged only when the
 * activity's debuggable flag is set, so failures make no sound in other builds.
 */
package com.elnotra.plugin.videoplayer.ui.activity.old;

import android.util.Log;

class DismissProgressRunnable implements Runnable {
    final IcPictureViewActivity activity;

    DismissProgressRunnable(IcPictureViewActivity source) {
        this.activity = source;
    }

    @Override
    public void run() {
        try {
            if (activity.progressIndicator != null) {
                if (activity.debuggable) {
                    Log.d(IcPictureViewActivity.TAG, "Closing progress bar.");
                }
                activity.progressIndicator.hide();
            } else {
                if (activity.debuggable) {
                    Log.d(IcPictureViewActivity.TAG, "Progress bar already closed.");
                }
            }
        } catch (Exception e) {
            if (activity.debuggable) {
                Log.e(IcPictureViewActivity.TAG, "Exception in dismissProgressBar: " + e.getMessage(), e);
            }
        }
    }
}
