package com.elnotra.ui.rest.nga.data;

/**
 * Parameters for command.
 */
public class SiteCommandSetSiteParams {

    /**
     * These are select options, while SiteState reports the current choice as a plain String.
     */
    protected CommandSelectOptions site;

    /**
     * Gets the value of the site property.
     */
    public CommandSelectOptions getSite() {
        return site;
    }

    /**
     * Sets the value of the site property.
     */
    public void setSite(CommandSelectOptions value) {
        this.site = value;
    }

}
