package com.elnotra.plugin.videoplayer.ui.player;

import android.util.Log;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorListener;

/**
 * Runs on the UI thread. The object from getParentFragment() must implement ErrorListener, or the cast throws.
 */
class ErrorReportTask implements Runnable {
    final ErrorCode errorCode;
    final BaseVideoFragment fragment;

    ErrorReportTask(BaseVideoFragment fragment, ErrorCode errorCode) {
        this.fragment = fragment;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (fragment.debug) Log.d(BaseVideoFragment.TAG, errorCode.toString());
        ((ErrorListener)fragment.getParentFragment()).onError(errorCode);
    }
}
