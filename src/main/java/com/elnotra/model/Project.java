/*
 * Holds a titled project with an owner string and a NamedValue task list created on first access;
 * the task list has no setter and is edited in place.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class Project {

    protected List<NamedValue> tasks;
    protected String title;
    protected String owner;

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

    public String getOwner() {
        return owner;
    }
}
