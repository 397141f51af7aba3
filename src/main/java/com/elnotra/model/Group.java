/*
 * Named group of Member entries with a description and a count.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class Group extends BaseResource {
    /**
     * Stored separately; it is not derived from members.size() and changes only through setCount.
     */
    protected int count;
    protected String description;
    protected String name;
    protected List<Member> members;

    /**
     * Created on first call. With no setter, callers add members through this live list.
     */
    public List<Member> getMembers() {
        if (this.members == null) {
            this.members = new ArrayList();
        }
        return this.members;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public int getCount() {
        return this.count;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }
}
