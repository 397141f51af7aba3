package com.elnotra.nga.mobile;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

/**
 * Handles the status codes StatusMonitor sends. Every message, including unknown codes, is
 * reported as handled.
 */
class StatusHandler implements Handler.Callback {
    final MainActivity activity;

    StatusHandler(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch(msg.what){
            // Sent on each status check while the app is responsive.
            case 1000:
                Log.w(MainActivity.TAG, "APP_RESPONSIVE");
                // update the debug info text
                if (   activity.serviceBound) {
                    // The text is set while holding AppJsStatus.lock, so the update never overlaps
                    // resetStatus or clearStatus.
                    synchronized (AppJsStatus.lock) {
                        if (activity.view != null){
                            TextView header = (TextView) activity.view.findViewById(IdRes.txtDebugInfo);
                            header.setText(activity.memoryReport());
                        }
                    }
                }
                break;
            // Sent on each status check while the app is not responsive.
            case 1001:
                Log.w(MainActivity.TAG, "APP_NOT_RESPONSIVE");
                // Free the web view memory and reset the JS status
                if (activity.serviceBound) {
                    // Only while bound, WebView memory is freed first and the status is then
                    // reset. This gives the next check a fresh timestamp.
                    activity.freeWebViewMemory();
                    AppJsStatus.resetStatus();
                }
                break;
            // App initialized: show the debug view
            case 1002:
                // Codes 1002 and 1003 do not depend on the service being bound, only on the view
                // existing.
                if (activity.view != null) {
                    activity.view.setVisibility(View.VISIBLE);
                }
                break;
            // App not initialized: hide the debug view
            case 1003:
                if (activity.view != null) {
                    activity.view.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
