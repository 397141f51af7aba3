package com.elnotra.ui.rest.nga.data;

public class SetVolume
    extends Command
{

    /**
     * The volume is given as a CommandRange inside params. It is null until set.
     */
    protected SetVolumeParams params;

    /**
     * Gets the value of the params property.
     */
    public SetVolumeParams getParams() {
        return params;
    }

    /**
     * Sets the value of the params property.
     */
    public void setParams(SetVolumeParams value) {
        this.params = value;
    }

}
