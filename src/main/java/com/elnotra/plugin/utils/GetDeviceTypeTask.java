/*
 * Answers the callback with "phone" when the screen_small boolean resource is true and "tablet"
 * otherwise.
 */
package com.elnotra.plugin.utils;

import android.content.res.Resources;

import com.elnotra.nga.mobile.R;

import org.apache.cordova.CallbackContext;

class GetDeviceTypeTask implements Runnable {

    final Utils plugin;
    final CallbackContext callback;

    GetDeviceTypeTask(Utils plugin, CallbackContext callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    @Override
    public void run() {
        Resources resources = plugin.cordova.getActivity().getResources();

        // Only these two strings are ever returned, so any configuration where screen_small
        // resolves to false is reported as tablet.
        boolean isPhone = resources.getBoolean(R.bool.screen_small);
        callback.success(isPhone ? "phone" : "tablet");
    }

}
