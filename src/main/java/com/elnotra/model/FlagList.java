/*
 * Holds Flag objects in a list that the getter creates on first call and returns directly.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class FlagList extends BaseResource {

    protected List<Flag> flags;

    public List<Flag> getFlags() {
        if (flags == null) {
            flags = new ArrayList<>();
        }
        return this.flags;
    }
}
