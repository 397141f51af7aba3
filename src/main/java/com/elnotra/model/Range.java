/*
 * Bounds with a text start and a numeric Long end, which is null until set.
 */
package com.elnotra.model;

public class Range {
    protected Long end;
    protected String start;

    public String getStart() {
        return this.start;
    }

    public void setEnd(Long l) {
        this.end = l;
    }

    public void setStart(String str) {
        this.start = str;
    }

    public Long getEnd() {
        return this.end;
    }
}
