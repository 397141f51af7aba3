/*
 * Group item for an external widget, with a label, an icon path and ExternalWidgetsItemCommands.
 * Unlike the door items, it declares no state field.
 */
package com.elnotra.ui.rest.nga.data;

public class ExternalWidgetsItem extends GroupObjectItem {

    /**
     * ExternalWidgetsItemCommands extends nothing, so it does not share the
     * GroupObjectItemCommands type used by the door items.
     */
    protected ExternalWidgetsItemCommands commands;
    protected String label;
    protected String iconPath;

    public ExternalWidgetsItemCommands getCommands() {
        return commands;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getLabel() {
        return label;
    }

    public void setCommands(ExternalWidgetsItemCommands value) {
        this.commands = value;
    }

    public void setIconPath(String value) {
        this.iconPath = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

}
