/*
 * Ordered list of Pair entries.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class PairList {

    protected List<Pair> pairs;

    /**
     * Duplicate keys are allowed; entries keep insertion order as an ArrayList does.
     */
    public List<Pair> getPairs() {
        if (pairs == null) {
            pairs = new ArrayList<Pair>();
        }
        return this.pairs;
    }

}
