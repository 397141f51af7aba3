package com.elnotra.ui.rest.nga.data;

public class SetEmergencyBtnVisibility
    extends Command
{

    /**
     * The value sits directly on the command, with no params object. Null means not set.
     */
    protected Boolean emergencyBtnVisible;

    /**
     * Gets the value of the emergencyBtnVisible property.
     */
    public Boolean isEmergencyBtnVisible() {
        return emergencyBtnVisible;
    }

    /**
     * Sets the value of the emergencyBtnVisible property.
     */
    public void setEmergencyBtnVisible(Boolean value) {
        this.emergencyBtnVisible = value;
    }

}
