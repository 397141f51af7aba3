/*
 * Wraps a single panelAction Command. It stands alone rather than extending
 * GroupObjectItemCommands.
 */
package com.elnotra.ui.rest.nga.data;

public class EmergencyItemCommands {

    protected Command panelAction;

    public Command getPanelAction() {
        return panelAction;
    }

    public void setPanelAction(Command value) {
        this.panelAction = value;
    }

}
