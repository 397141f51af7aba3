/*
 * Replays the stored back key into the owner's onKeyDown, relying on BackKeyProgressDialog's
 * fields; any exception is swallowed.
 */
package com.elnotra.plugin.videoplayer.ui.dialog;

class BackKeyRunnable implements Runnable {
    final BackKeyProgressDialog dialog;
    
    BackKeyRunnable(BackKeyProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            dialog.activity.onKeyDown(dialog.keyCode, dialog.keyEvent);
        } catch (Exception e) {}
    }

}
