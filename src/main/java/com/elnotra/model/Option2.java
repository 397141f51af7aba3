/*
 * Key and label strings paired with a Quiz value.
 */
package com.elnotra.model;

public class Option2 {

    protected String key;
    protected String label;
    protected Quiz value;

    public Quiz getValue() {
        return value;
    }

    /**
     * The parameter shares the field's name, so this.value is needed to assign the field rather
     * than the parameter.
     */
    public void setValue(Quiz value) {
        this.value = value;
    }

    public void setKey(String value) {
        this.key = value;
    }

    public String getKey() {
        return key;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public String getLabel() {
        return label;
    }

}
