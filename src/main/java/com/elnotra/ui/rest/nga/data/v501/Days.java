package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class Days {
	
    /**
     * Null until getDay is called. Neither duplicate days nor their order are checked.
     */
    protected java.util.List<Day> days;

    /**
     * Gets the value of the day property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDay().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Day }
     * 
     */
    public java.util.List<Day> getDay() {
        if (days == null) {
            days = new ArrayList<>();
        }
        return this.days;
    }

}
