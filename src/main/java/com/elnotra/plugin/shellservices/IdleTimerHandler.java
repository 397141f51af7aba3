package com.elnotra.plugin.shellservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

/**
 * Handler for idle timer activities
 */
class IdleTimerHandler extends Handler {

    /**
     * Handler message for keepalive pings.
     */
    private static final int MSG_PING    = 1;

    /**
     * Handler message for activity timeouts.
     */
    private static final int MSG_TIMEOUT = 2;

    /**
     * Time between pings
     */
    private static final long PING_DELAY_MS = 60000L;

    /**
     * Automatic timeout for a dead activity
     */
    private static final long TIMEOUT_DELAY_MS = 10 * 60 * 1000L;

    /**
     * Activity the timers belong to
     */
    private final WeakReference<Activity> activityRef;

    /**
     * Last time activity occurred -- updates every touch
     */
    private long lastActivityTime = 0;

    /**
     * Assigns a activity to be used for timing out and pinging
     *
     * @param   activity    The activity in which the timer belongs to
     */
    IdleTimerHandler(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Sends an intent to keep alive the activity
     * @param context the context of the intent
     */
    private void sendKeepAliveBroadcast(Context context) {
        Intent intent = new Intent(WebViewActivity.ACTION_KEEP_ALIVE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Records user activity and schedules the ping/timeout actions
     * if no ping is pending
     */
    public void onUserActivity() {
        lastActivityTime = System.currentTimeMillis();
        if (!this.hasMessages(MSG_PING)) {
            scheduleTimers(PING_DELAY_MS, TIMEOUT_DELAY_MS);
        }
    }

    /**
     * Schedules the ping/timeout actions
     * ping default: 60000L
     * timeout default: 600000L
     *
     * @param pingDelayMs Delay before the ping
     * @param timeoutDelayMs Delay before the timeout
     */
    public void scheduleTimers(long pingDelayMs, long timeoutDelayMs) {
        cancelTimers();
        Message msg = this.obtainMessage(MSG_PING);
        Message msg2 = this.obtainMessage(MSG_TIMEOUT);
        this.sendMessageDelayed(msg, pingDelayMs);
        this.sendMessageDelayed(msg2, timeoutDelayMs);
    }

    /**
     * Cancel the pending activity timers.
     */
    public void cancelTimers() {
        this.removeMessages(MSG_PING);
        this.removeMessages(MSG_TIMEOUT);
    }

    /**
     * Sends keepalive pings and closes the activity on timeout, if it still exists.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Activity activity = this.activityRef.get();

        if (activity != null) {
            switch (msg.what) {
                case MSG_PING:
                    Context appContext = activity.getApplicationContext();
                    sendKeepAliveBroadcast(appContext);

                    if (System.currentTimeMillis() - lastActivityTime < PING_DELAY_MS) {
                        onUserActivity();
                    }
                    break;
                case MSG_TIMEOUT:
                    WebViewActivity webviewactivity = null;

                    if (WebViewActivity.class.isAssignableFrom(activity.getClass())) {
                        webviewactivity = (WebViewActivity)activity;
                    }

                    // activity is timed out, close it
                    if (webviewactivity != null) {
                        webviewactivity.closeWebView();
                    } else {
                        activity.finish();
                    }
                    break;
            }
        }
    }
}
