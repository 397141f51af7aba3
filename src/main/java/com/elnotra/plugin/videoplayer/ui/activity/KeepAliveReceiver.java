/*
 * Turns local ACTION_KEEP_ALIVE broadcasts into a script call: the activity's keepAliveJs is
 * loaded into the shared WebView with every _forced_ token replaced by the intent's EXTRA_FORCED
 * flag, false when absent. BaseKeepAliveActivity registers it only while resumed.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class KeepAliveReceiver extends BroadcastReceiver {
    public static final String ACTION_KEEP_ALIVE = "com.elnotra.plugin.keepalive.broadcast";
    public static final String EXTRA_FORCED = "_forced_";

    final BaseKeepAliveActivity activity;

    public KeepAliveReceiver(BaseKeepAliveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        if (activity.debuggable)
            Log.d(BaseKeepAliveActivity.TAG,
                    "onReceive, forced = "
                            + intent.getBooleanExtra(EXTRA_FORCED, false));
        final boolean forced = intent.getBooleanExtra(EXTRA_FORCED, false);
        if (BaseKeepAliveActivity.webView != null) {
            if (activity.debuggable)
                Log.d(BaseKeepAliveActivity.TAG,
                        "calling keepAlive(): "
                                + activity.keepAliveJs.replace(EXTRA_FORCED,
                                        String.valueOf(forced)));
            // Example: a surface touch sends forced=true, giving keepAlive(true); a script without
            // the token, such as RESET_IDLE_JS, loads unchanged.
            BaseKeepAliveActivity.webView.loadUrl(activity.keepAliveJs.replace(
                    EXTRA_FORCED, String.valueOf(forced)));
        }
    }
}
