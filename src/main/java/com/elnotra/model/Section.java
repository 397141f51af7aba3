/*
 * Links one Installation to an active flag and a lazily created list of Endpoint entries.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class Section {

    protected Installation installation;
    /**
     * Boxed Boolean, so an unset flag is null rather than false.
     */
    protected Boolean active;
    protected List<Endpoint> endpoints;

    public Installation getInstallation() {
        return installation;
    }

    public void setInstallation(Installation value) {
        this.installation = value;
    }

    public void setActive(Boolean value) {
        this.active = value;
    }

    /**
     * The list is created on first call and changes only through the returned reference.
     */
    public List<Endpoint> getEndpoints() {
        if (endpoints == null) {
            endpoints = new ArrayList<Endpoint>();
        }
        return this.endpoints;
    }

    public Boolean getActive() {
        return active;
    }

}
