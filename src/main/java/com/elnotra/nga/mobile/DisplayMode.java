/*
 * Abstract screen setup for the main activity. apply() runs a fixed order: it sets the window's
 * full-screen flags from isFullScreen(), then the subclass's orientation, then its home loading.
 * release() is not called from here and is left to the owner.
 */
package com.elnotra.nga.mobile;

import android.view.WindowManager;

abstract class DisplayMode {
    final MainActivity activity;

    DisplayMode(MainActivity activity){
        this.activity = activity;
    }

    public abstract boolean isFullScreen();
    public abstract void setOrientation();
    public abstract void loadHome();
    public abstract void release();

    /**
     * Private, so window flags change only through apply().
     */
    private void setFullScreen(boolean full) {
        // Clear the opposite flag before adding the new one.
        if (full){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    public void apply(){
        setFullScreen(isFullScreen());
        setOrientation();
        loadHome();
    }
}
