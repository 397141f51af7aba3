/*
 * Full-screen mode locked to landscape. Instead of loading a URL, it registers the activity as
 * enable and string listener on the platform controller. release() calls connect on the controller
 * and then drops the reference, so the instance is not usable after release.
 */
package com.elnotra.nga.mobile;

import android.content.pm.ActivityInfo;

import com.elnotra.platform.PlatformApi;

class LandscapeMode extends DisplayMode {
    private PlatformApi controller;

    public LandscapeMode(MainActivity activity, PlatformApi controller) {
        super(activity);
        this.controller = controller;
    }

    @Override
    public boolean isFullScreen(){
        return true;
    }

    @Override
    public void loadHome(){
        controller.addEnableListener(activity);
        controller.addStringListener(activity);
        controller.isBound();
    }

    @Override
    public void setOrientation(){
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void release(){
        controller.connect();
        controller = null;
    }
}
