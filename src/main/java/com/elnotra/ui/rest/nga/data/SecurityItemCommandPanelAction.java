package com.elnotra.ui.rest.nga.data;

/**
 * Assigns an action on the panel related to this sensor.
 */
public class SecurityItemCommandPanelAction extends Command {

    /**
     * The command's inputs live in this params object, not on the command itself. It is null until
     * set.
     */
    protected SecurityItemCommandPanelActionParams params;

    /**
     * Gets the value of the params property.
     */
    public SecurityItemCommandPanelActionParams getParams() {
        return params;
    }

    /**
     * Sets the value of the params property.
     */
    public void setParams(SecurityItemCommandPanelActionParams value) {
        this.params = value;
    }

}
