/*
 * Holds Measurement entries plus a count on top of BaseResource.
 */
package com.elnotra.model;

import java.util.ArrayList;
import java.util.List;

public class MeasurementList
    extends BaseResource
{

    protected List<Measurement> measurements;
    protected int count;

    /**
     * Lazily creates the list; count is set on its own and not kept equal to this list's size.
     */
    public List<Measurement> getMeasurements() {
        if (measurements == null) {
            measurements = new ArrayList<Measurement>();
        }
        return this.measurements;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public int getCount() {
        return count;
    }

}
