/*
 * Base for the windowed display modes: it is never full screen, loads home by pointing the
 * activity's web view at the main URL, and has nothing to release.
 */
package com.elnotra.nga.mobile;

import android.util.Log;

abstract class DefaultDisplayMode extends DisplayMode {

    DefaultDisplayMode(MainActivity activity){
        super(activity);
    }

    @Override
    public boolean isFullScreen(){
        return false;
    }

    @Override
    public void loadHome(){
        activity.logHardwareAcceleration();
        Log.i(MainActivity.TAG,"loadUrl 1");
        activity.appView.loadUrl(MainActivity.mainUrl);
    }

    @Override
    public void release(){}
}
