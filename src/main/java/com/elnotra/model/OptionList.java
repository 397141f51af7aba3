/*
 * Lazily created list of Option2 entries.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class OptionList
    extends BaseResource
{

    protected List<Option2> options;

    /**
     * Returns the same live list on every call, so additions persist.
     */
    public List<Option2> getOptions() {
        if (options == null) {
            options = new ArrayList<Option2>();
        }
        return this.options;
    }

}
