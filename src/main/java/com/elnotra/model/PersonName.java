/*
 * First and last name strings stored as given; nothing joins, trims or checks them, so either may
 * be null.
 */
package com.elnotra.model;

public class PersonName
{

    protected String first;
    protected String last;

    public String getFirst() {
        return first;
    }

    public void setFirst(String value) {
        this.first = value;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String value) {
        this.last = value;
    }

}
