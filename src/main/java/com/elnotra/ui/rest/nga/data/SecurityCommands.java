package com.elnotra.ui.rest.nga.data;

/**
 * Commands associated to a Security
 */
public class SecurityCommands {

    /**
     * Each command is null until set, and the getters create no defaults. The properties
     * themselves begin with set, which gives setter names such as setSetArm and setSetForceArm.
     * Only setArm has its own type.
     */
    protected SecurityCommandSetArm setArm;
    /**
     * Cancel Protest
     */
    protected Command setCancelProtest;
    /**
     * Force Arm
     */
    protected Command setForceArm;

    /**
     * Gets the value of the setArm property.
     */
    public SecurityCommandSetArm getSetArm() {
        return setArm;
    }

    /**
     * Gets the value of the setCancelProtest property.
     */
    public Command getSetCancelProtest() {
        return setCancelProtest;
    }

    /**
     * Gets the value of the setForceArm property.
     */
    public Command getSetForceArm() {
        return setForceArm;
    }

    /**
     * Sets the value of the setArm property.
     */
    public void setSetArm(SecurityCommandSetArm value) {
        this.setArm = value;
    }

    /**
     * Sets the value of the setCancelProtest property.
     */
    public void setSetCancelProtest(Command value) {
        this.setCancelProtest = value;
    }

    /**
     * Sets the value of the setForceArm property.
     */
    public void setSetForceArm(Command value) {
        this.setForceArm = value;
    }

}
