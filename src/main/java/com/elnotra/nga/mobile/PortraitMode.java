/*
 * Windowed mode that requests portrait orientation and keeps the default home loading and empty
 * release.
 */
package com.elnotra.nga.mobile;

import android.content.pm.ActivityInfo;

class PortraitMode extends DefaultDisplayMode {

    PortraitMode(MainActivity activity){
        super(activity);
    }

    @Override
    public void setOrientation(){
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
