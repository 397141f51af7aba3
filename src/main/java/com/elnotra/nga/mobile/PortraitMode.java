package com.elnotra.nga.mobile;

import android.content.pm.ActivityInfo;

class PortraitMode extends DefaultDisplayMode {
    final MainActivity activity3;

    PortraitMode(MainActivity activity){
        super(activity);
        this.activity3 = activity;
    }

    @Override
    public void setOrientation(){
        // Locks to portrait. The other modes here either lock landscape or leave orientation
        // unchanged.
        activity3.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
