/*
 * Keeps Interest objects in a list created on the first getter call and edited in place.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class InterestList {

    protected List<Interest> interests;

    public List<Interest> getInterests() {
        if (interests == null) {
            interests = new ArrayList<>();
        }
        return this.interests;
    }
}
