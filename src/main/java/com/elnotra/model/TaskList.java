/*
 * Holds Task2 records in a list created on first access, so getTasks never returns null.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class TaskList extends BaseResource
{
    protected List<Task2> tasks;

    public List<Task2> getTasks()
    {
        if (this.tasks == null)
        {
            this.tasks = new ArrayList<>();
        }
        return this.tasks;
    }

}
