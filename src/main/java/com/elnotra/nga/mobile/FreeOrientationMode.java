/*
 * Windowed mode that leaves the activity's requested orientation as it is.
 */
package com.elnotra.nga.mobile;

class FreeOrientationMode extends DefaultDisplayMode {

    FreeOrientationMode(MainActivity activity){
        super(activity);
    }

    @Override
    public void setOrientation(){
    }
}
