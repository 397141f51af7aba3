package com.elnotra.ui.rest.nga.data;

/**
 * Site properties
 */
public class SiteState {

    /**
     * This shares the name setSite with the command but holds a plain String.
     */
    protected String setSite;

    /**
     * setSite
     */
    public String getSetSite() {
        return setSite;
    }

    /**
     * Sets the value of the setSite property.
     */
    public void setSetSite(String value) {
        this.setSite = value;
    }

}
