/*
 * Runs when the binder stored on a RestartService dies, once RestartServiceConnection has linked
 * it with linkToDeath. It nulls that binder and reads the isInForeground preference, defaulting to
 * false, then calls launchMainActivity only if the preference reads true.
 */
package com.elnotra.nga.mobile;

import android.os.IBinder;

import com.elnotra.nga.mobile.log.Logger;

class RestartDeathRecipient implements IBinder.DeathRecipient {

    final RestartService service;

    RestartDeathRecipient(RestartService service) {
        this.service = service;
    }

    @Override
    public void binderDied() {
        service.binder = null;
        final boolean isShellVisible = AppPreferences.getInstance(service.getBaseContext()).getBoolean(AppPreferences.IS_IN_FOREGROUND_KEY, false);
        Logger.debug(RestartService.TAG, "is shell visible = " + isShellVisible);
        if (isShellVisible) {
            service.launchMainActivity();
        }
    }
}
