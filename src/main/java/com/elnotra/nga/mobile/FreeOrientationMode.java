package com.elnotra.nga.mobile;

class FreeOrientationMode extends DefaultDisplayMode {
    final MainActivity activity4;

    FreeOrientationMode(MainActivity activity){
        super(activity);
        this.activity4 = activity;
    }

    /**
     * Empty: the requested orientation is left as it is.
     */
    @Override
    public void setOrientation(){
    }
}
