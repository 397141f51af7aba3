/*
 * Wraps one Details object as a BaseResource; the setter replaces the reference and the getter
 * returns it as is, possibly null.
 */
package com.elnotra.model;

public class DetailsHolder
    extends BaseResource
{

    protected Details details;

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details value) {
        this.details = value;
    }

}
