/*
 * Asks the logger engine, on a background thread, for an email intent built from the JSON payload,
 * then starts it on the main thread. doInBackground and onPostExecute only cast and delegate.
 */
package com.elnotra.nga.mobile;

import android.content.Intent;
import android.os.AsyncTask;

import com.elnotra.nga.mobile.log.Logger;

import org.json.JSONObject;

/**
 * Build an intent from the payload on a background thread, then start it
 * as a new task.
 */
class StartActivityTask extends AsyncTask {
    final MainActivity$IamDevice device;
    final JSONObject payload;

    StartActivityTask(MainActivity$IamDevice device, JSONObject payload){
        this.device = device;
        this.payload = payload;
    }

    protected Intent buildIntent(Void... voids) {
        return Logger.getEngine().createEmailIntent(device.activity.getApplicationContext(), payload, true);
    }

    protected void launchIntent(Intent intent) {
        // The base context is not an Activity, so starting from it needs NEW_TASK. setFlags
        // replaces any flags the engine had set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        device.activity.getBaseContext().startActivity(intent);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return buildIntent((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        launchIntent((Intent)o);
    }
}
