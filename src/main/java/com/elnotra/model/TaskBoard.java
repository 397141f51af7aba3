/*
 * Holds a titled board with owner and status strings and a NamedValue task list on top of
 * BaseResource; it has the same shape as Project plus a status.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class TaskBoard extends BaseResource {

    protected List<NamedValue> tasks;
    protected String title;
    protected String owner;
    /**
     * Free text; no set of allowed statuses is enforced.
     */
    protected String status;

    public List<NamedValue> getTasks() {
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        return this.tasks;
    }
    public void setTitle(String title) { this.title = title; }

    public String getTitle() {
        return title;
    }
    public void setOwner(String owner) { this.owner = owner; }
    public String getOwner() { return owner; }
    public void setStatus(String status) { this.status = status; }

    public String getStatus() {
        return status;
    }
}
