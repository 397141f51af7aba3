/*
 * Labelled emergency entry that points at its EmergencyItemCommands. Unlike the group item
 * classes, it extends nothing, so it carries no inherited fields.
 */
package com.elnotra.ui.rest.nga.data;

public class EmergencyItem {

    protected String label;
    protected EmergencyItemCommands commands;

    public EmergencyItemCommands getCommands() {
        return commands;
    }

    public String getLabel() {
        return label;
    }

    public void setCommands(EmergencyItemCommands value) {
        this.commands = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

}
