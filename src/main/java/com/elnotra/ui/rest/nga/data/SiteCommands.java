package com.elnotra.ui.rest.nga.data;

/**
 * Set of commands to interact with the Site properties.
 */
public class SiteCommands {

    /**
     * Both commands are null until set. The setter is setSetSite because the property name itself
     * begins with set. signOut is a plain Command.
     */
    protected SiteCommandSetSite setSite;
    protected Command signOut;

    /**
     * Gets the value of the setSite property.
     */
    public SiteCommandSetSite getSetSite() {
        return setSite;
    }

    /**
     * Gets the value of the signOut property.
     */
    public Command getSignOut() {
        return signOut;
    }

    /**
     * Sets the value of the setSite property.
     */
    public void setSetSite(SiteCommandSetSite value) {
        this.setSite = value;
    }

    /**
     * Sets the value of the signOut property.
     */
    public void setSignOut(Command value) {
        this.signOut = value;
    }

}
