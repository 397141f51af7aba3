/*
 * Base for the full-screen player activities: keeps a web page's session alive while shown and
 * closes itself after staying in the background. Between onResume and onPause it runs
 * KeepAliveService and listens on the local broadcast bus for ACTION_KEEP_ALIVE, which
 * KeepAliveReceiver turns into a script call on the shared static WebView. When stopped without
 * finishing it arms a wake-up alarm that broadcasts FINISH_ACTION CLOSE_DELAY_MS later to the
 * CloseActivityReceiver registered in onCreate; onRestart and onDestroy cancel that alarm.
 */
package com.elnotra.plugin.videoplayer.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.elnotra.plugin.videoplayer.service.KeepAliveService;

public abstract class BaseKeepAliveActivity extends FragmentActivity
{

    /**
     * KeepAliveReceiver replaces the _forced_ token with true or false before loading, e.g.
     * keepAlive(true); this script is used unless the starting intent carries KEEP_ALIVE_EXTRA.
     */
    public static final String KEEP_ALIVE_JS = "javascript: angular.element(document).injector().get('cordovaMaster').keepAlive(_forced_);";
    public static final String EMPTY_JS = "javascript: ;";
    public static final String KEEP_ALIVE_EXTRA = "keep_alive_js_call";
    public static final String FINISH_ACTION = "com.elnotra.plugin.videoplayer.ACTION_FINISH_ACTIVITY";
    public static final int CLOSE_DELAY_MS = 10000;

    static String TAG = "KeepAliveActivity";
    /**
     * One WebView shared by every instance and by KeepAliveReceiver, CameraChangeRunnable and
     * subclasses; it is set through setWebView and cleared when any instance is destroyed, so its
     * users must handle null.
     */
    protected static WebView webView = null;
    protected CloseActivityReceiver closeReceiver;
    private KeepAliveReceiver keepAliveReceiver = new KeepAliveReceiver(this);
    protected String keepAliveJs = KEEP_ALIVE_JS;
    public boolean debuggable = false;
    protected AlarmManager alarmManager;
    protected PendingIntent closePendingIntent;

    public static void setWebView(WebView webView) {
        BaseKeepAliveActivity.webView = null;
        BaseKeepAliveActivity.webView = webView;
    }

    private void scheduleCloseActivity()
    {
        if (debuggable)
        {
            Log.i(TAG, "scheduleCloseActivityIntent");
        }
        // Cancelling first makes the countdown start at the latest stop: stopped at time T, the
        // activity finishes at T + 10000 ms unless onRestart or onDestroy cancels the alarm.
        alarmManager.cancel(closePendingIntent);
        long when = System.currentTimeMillis() + CLOSE_DELAY_MS;
        alarmManager.set(AlarmManager.RTC_WAKEUP, when, closePendingIntent);
    }

    private void cancelCloseActivity()
    {
        if (debuggable)
        {
            Log.i(TAG, "cancelCloseActivityIntent");
        }

        if (closePendingIntent != null)
        {
            alarmManager.cancel(closePendingIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        if (debuggable)
        {
            Log.i(TAG, "onCreate");
        }
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            // Only a non-null extra replaces the default, so an intent with other extras keeps
            // KEEP_ALIVE_JS.
            keepAliveJs = (getIntent().getStringExtra(KEEP_ALIVE_EXTRA) != null) ? getIntent().getStringExtra(KEEP_ALIVE_EXTRA) : keepAliveJs;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent closeIntent = new Intent(FINISH_ACTION);
        // FLAG_CANCEL_CURRENT replaces any matching PendingIntent left by an earlier instance, so
        // each instance schedules and cancels through its own.
        closePendingIntent = PendingIntent.getBroadcast(this, 0, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        closeReceiver = new CloseActivityReceiver(this);

        IntentFilter closeActivityFilter = new IntentFilter();
        closeActivityFilter.addAction(FINISH_ACTION);
        // Registered as a normal receiver, not on LocalBroadcastManager, because the alarm
        // delivers FINISH_ACTION as a normal broadcast.
        registerReceiver(closeReceiver, closeActivityFilter);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (debuggable)
        {
            Log.i(TAG, "onDestroy");
        }
        cancelCloseActivity();
        if (closeReceiver != null)
        {
            unregisterReceiver(closeReceiver);
        }
        webView = null;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (debuggable)
        {
            Log.i(TAG, "onPause");
        }
        stopService(new Intent(this, KeepAliveService.class));
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(BaseKeepAliveActivity.this);
        instance.unregisterReceiver(keepAliveReceiver);

    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        if (debuggable)
        {
            Log.i(TAG, "onRestart");
        }
        cancelCloseActivity();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (debuggable)
        {
            Log.i(TAG, "onResume");
        }
        IntentFilter interceptorFilter = new IntentFilter();
        interceptorFilter.addAction(KeepAliveReceiver.ACTION_KEEP_ALIVE);
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(this);
        instance.registerReceiver(keepAliveReceiver, interceptorFilter);
        startService(new Intent(this, KeepAliveService.class));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        if (debuggable)
        {
            Log.i(TAG, "onStart");
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (debuggable)
        {
            Log.i(TAG, "onStop");
        }
        // A finishing activity needs no close alarm; any other one finishes by itself once it has
        // stayed stopped for CLOSE_DELAY_MS.
        if (!isFinishing())
        {
            scheduleCloseActivity();
        }
    }

}
