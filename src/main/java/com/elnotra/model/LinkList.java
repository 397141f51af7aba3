/*
 * Link entries in a lazily created list with a separate count.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class LinkList {

    protected List<Link> links;
    /**
     * Primitive, defaults to 0, and is independent of the list size.
     */
    protected int count;

    public List<Link> getLinks() {
        if (links == null) {
            links = new ArrayList<Link>();
        }
        return this.links;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public int getCount() {
        return count;
    }

}
