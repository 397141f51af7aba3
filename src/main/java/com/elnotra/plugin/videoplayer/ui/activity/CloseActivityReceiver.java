/*
 * Finishes its activity whenever a broadcast reaches it; BaseKeepAliveActivity registers it for
 * FINISH_ACTION, which the close alarm sends after the activity has stayed stopped for
 * CLOSE_DELAY_MS.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CloseActivityReceiver extends BroadcastReceiver {
    final BaseKeepAliveActivity activity;

    public CloseActivityReceiver(BaseKeepAliveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        if (activity.debuggable) {
            Log.i(BaseKeepAliveActivity.TAG, "close activity called");
        }
        activity.finish();
    }
}
