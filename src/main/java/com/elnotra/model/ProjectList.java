/*
 * Holds Project objects in a list created on first access and changed through the getter.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class ProjectList extends BaseResource {

    protected List<Project> projects;

    public List<Project> getProjects() {
        if (projects == null) {
            projects = new ArrayList<>();
        }
        return this.projects;
    }
}
