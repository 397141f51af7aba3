/*
 * Base class for the group containers Door, DoorLock, EnergyMeter, GarageDoor, ExternalWidgets and
 * History, adding a name, a trouble count, an icon and a status text to RefreshableObject. Most
 * subclasses add a typed items list, while History adds commands and retention settings instead.
 */
package com.elnotra.ui.rest.nga.data;

public class GroupObject extends RefreshableObject {

    protected String name;
    /**
     * A Long count stored as given and not recomputed from any items list.
     */
    protected Long numTrouble;
    protected String icon;
    protected String statusTxt;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public Long getNumTrouble() {
        return numTrouble;
    }

    public String getStatusTxt() {
        return statusTxt;
    }

    public void setIcon(String value) {
        this.icon = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setNumTrouble(Long value) {
        this.numTrouble = value;
    }

    public void setStatusTxt(String value) {
        this.statusTxt = value;
    }

}
