package com.elnotra.nga.mobile;

import android.util.Log;

/**
 * Windowed mode that loads the main URL directly. Subclasses choose only the orientation, and
 * release does nothing.
 */
abstract class DefaultDisplayMode extends DisplayMode {
    final MainActivity activity2;

    DefaultDisplayMode(MainActivity activity){
        super(activity);
        this.activity2 = activity;
    }

    @Override
    public boolean isFullScreen(){
        return false;
    }

    @Override
    public void loadHome(){
        activity2.logHardwareAcceleration();
        Log.i(MainActivity.TAG,"loadUrl 1");
        activity2.appView.loadUrl(MainActivity.mainUrl);
    }

    @Override
    public void release(){}
}
