/*
 * Wraps a Schedule with a list of Toggle milestones and an int priority.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class ScheduleEntry {

    protected Schedule schedule;
    protected List<Toggle> milestones;
    /**
     * Primitive, so it is 0 until set.
     */
    protected int priority;

    public Schedule getSchedule() { return schedule; }
    public void setPriority(int priority) { this.priority = priority; }
    public void setSchedule(Schedule schedule) { this.schedule = schedule; }

    /**
     * Created on first call and returned live; no setter exists.
     */
    public List<Toggle> getMilestones() {
        if (milestones == null) {
            milestones = new ArrayList<>();
        }
        return this.milestones;
    }

    public int getPriority() {
        return priority;
    }
}
