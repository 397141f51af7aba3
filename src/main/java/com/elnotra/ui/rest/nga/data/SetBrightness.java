package com.elnotra.ui.rest.nga.data;

public class SetBrightness extends Command {

    /**
     * The brightness is given as a CommandRange inside params. It is null until set.
     */
    protected SetBrightnessParams params;

    /**
     * Gets the value of the params property.
     */
    public SetBrightnessParams getParams() {
        return params;
    }

    /**
     * Sets the value of the params property.
     */
    public void setParams(SetBrightnessParams value) {
        this.params = value;
    }

}
