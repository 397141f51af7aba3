/*
 * Keeps Tag entries in a live list created on first access, with an int priority that is 0 until
 * set.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

/**
 * List of related tags.
 */
public class TagGroup extends BaseResource {

    protected List<Tag> tags;
    protected int priority;

    public List<Tag> getTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return this.tags;
    }
    public void setPriority(int priority) { this.priority = priority; }

    public int getPriority() {
        return priority;
    }
}
