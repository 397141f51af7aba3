/*
 * Counts started activities through the application lifecycle callbacks and tells the listeners
 * held by NgaTouchscreen when the app leaves or returns to the foreground. A stop that brings the
 * count to zero sets inBackground and calls onBackground, unless the stopped activity is a
 * finishing MainActivity. The next start that brings the count back to one clears the flag and
 * calls onForeground. Listeners are weak references, so ones already collected are skipped.
 */
package com.elnotra.nga.mobile;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elnotra.nga.mobile.log.Logger;

import java.lang.ref.WeakReference;

/**
 * Class to keep track of the number of activities in the main application and handle
 * foreground and background events.
 */
class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Activities between onStart and onStop. For example, A starts (1), B starts (2), A stops (1):
     * no event is sent, because the count never reached zero.
     */
    int startedActivities;
    /**
     * Set only by a background transition, so a foreground event always needs an earlier
     * background event.
     */
    boolean inBackground;
    final NgaTouchscreen app;

    ForegroundTracker(NgaTouchscreen app){
        this.app = app;
        startedActivities = 0;
        inBackground = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.info(NgaTouchscreen.TAG, "Started activity:" + activity.getLocalClassName());
        startedActivities++;
        Logger.info(NgaTouchscreen.TAG, "numStartedActivities: " + startedActivities);

        // A count of 1 with inBackground false happens on the first launch, or after the user
        // exited through a finishing MainActivity; neither case is reported.
        if (startedActivities == 1 && inBackground) {
            // The app has gone foreground.
            inBackground = false;
            Logger.info(NgaTouchscreen.TAG, "App going foreground");
            for (WeakReference<ForegroundListener> listenerRef : app.listeners) {
                ForegroundListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onForeground();
                }
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.info(NgaTouchscreen.TAG, "Stopped activity:" + activity.getLocalClassName());
        startedActivities--;
        Logger.info(NgaTouchscreen.TAG, "numStartedActivities: " + startedActivities);

        // Only the stop that empties the count matters here. A finishing MainActivity means the
        // user is leaving, so no event is sent and inBackground keeps its value.
        if (startedActivities == 0) {
            // last activity stopped
            if( (activity instanceof MainActivity) && activity.isFinishing()){
                // The main activity is finishing.
                Logger.info(NgaTouchscreen.TAG, "User exiting the app");
            }
            else{
                Logger.info(NgaTouchscreen.TAG, "App going background");
                // Set before the listeners run, so the next start that brings the count to 1
                // counts as a return to the foreground.
                inBackground = true;
                for (WeakReference<ForegroundListener> listenerRef : app.listeners) {
                    ForegroundListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onBackground();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
