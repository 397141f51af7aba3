/*
 * Holds a list of Weekday values.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class WeekdaySet {
    protected List<Weekday> weekdays;

    /**
     * Created on first call; as an ArrayList it keeps order and allows repeats.
     */
    public List<Weekday> getWeekdays() {
        if (this.weekdays == null) {
            this.weekdays = new ArrayList();
        }
        return this.weekdays;
    }
}
