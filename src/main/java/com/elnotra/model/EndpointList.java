/*
 * Lists Endpoint entries with a separately stored count.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class EndpointList {

    protected List<Endpoint> endpoints;
    protected int count;

    /**
     * Creates the list on demand; entries are added through the returned reference, which stays
     * the same object.
     */
    public List<Endpoint> getEndpoints() {
        if (endpoints == null) {
            endpoints = new ArrayList<Endpoint>();
        }
        return this.endpoints;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public int getCount() {
        return count;
    }

}
