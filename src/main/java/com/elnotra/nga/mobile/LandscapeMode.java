package com.elnotra.nga.mobile;

import android.content.pm.ActivityInfo;

import com.elnotra.platform.PlatformApi;

class LandscapeMode extends DisplayMode {
    final MainActivity activity5;
    private PlatformApi controller;

    public LandscapeMode(MainActivity activity, PlatformApi controller) {
        super(activity);
        this.activity5 = activity;
        this.controller = controller;
    }

    @Override
    public boolean isFullScreen(){
        return true;
    }

    @Override
    public void loadHome(){
        // Instead of loading the main URL, this registers the activity for enable and string
        // events; the isBound result is ignored.
        controller.addEnableListener(activity5);
        controller.addStringListener(activity5);
        controller.isBound();
    }

    @Override
    public void setOrientation(){
        activity5.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void release(){
        // Must be the last call, because controller is null afterwards and loadHome or another
        // release would throw.
        controller.connect();
        controller = null;
    }
}
