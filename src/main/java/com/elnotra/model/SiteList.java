/*
 * Lazily created list of Site2 entries on top of BaseResource.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class SiteList
    extends BaseResource
{

    protected List<Site2> sites;

    /**
     * Never returns null; additions go through the returned list.
     */
    public List<Site2> getSites() {
        if (sites == null) {
            sites = new ArrayList<Site2>();
        }
        return this.sites;
    }

}
