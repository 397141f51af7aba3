package com.elnotra.ui.rest.nga.data;

/**
 * Set of commands to interact with this security item.
 */
public class SecurityItemCommands {

    /**
     * This is the only command offered for a security item. It is null when no panel action has
     * been set.
     */
    protected SecurityItemCommandPanelAction panelAction;

    /**
     * Gets the value of the panelAction property.
     */
    public SecurityItemCommandPanelAction getPanelAction() {
        return panelAction;
    }

    /**
     * Sets the value of the panelAction property.
     */
    public void setPanelAction(SecurityItemCommandPanelAction value) {
        this.panelAction = value;
    }

}
