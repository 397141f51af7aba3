/*
 * Command parameter that offers a list of Option choices, filled by adding to the list that
 * getOptions returns.
 */
package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

public class CommandSelectOptions extends CommandParam {

    protected List<Option> options;

    /**
     * Creates the list on the first call and returns that same list afterwards, so the result is
     * never null.
     */
    public List<Option> getOptions() {
        if (options == null) {
            options = new ArrayList<Option>();
        }
        return this.options;
    }

}
