/*
 * Pairs a name with an int count, which reads 0 until set; neither field is checked.
 */
package com.elnotra.model;

public class NameCount {
    protected int count;
    protected String name;

    public String getName() {
        return this.name;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public void setName(String str) {
        this.name = str;
    }

    public int getCount() {
        return this.count;
    }
}
