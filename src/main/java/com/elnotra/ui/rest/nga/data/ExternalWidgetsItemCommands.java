/*
 * Wraps a single launchWidget Command and extends no other command class.
 */
package com.elnotra.ui.rest.nga.data;

public class ExternalWidgetsItemCommands {

    protected Command launchWidget;

    public Command getLaunchWidget() {
        return launchWidget;
    }

    public void setLaunchWidget(Command value) {
        this.launchWidget = value;
    }

}
