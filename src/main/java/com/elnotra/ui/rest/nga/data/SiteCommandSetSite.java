package com.elnotra.ui.rest.nga.data;

public class SiteCommandSetSite
    extends Command
{

    /**
     * The chosen site arrives through params as select options. It is null until set.
     */
    protected SiteCommandSetSiteParams params;

    /**
     * Gets the value of the params property.
     */
    public SiteCommandSetSiteParams getParams() {
        return params;
    }

    /**
     * Sets the value of the params property.
     */
    public void setParams(SiteCommandSetSiteParams value) {
        this.params = value;
    }

}
