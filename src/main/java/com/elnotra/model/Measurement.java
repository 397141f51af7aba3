/*
 * One labelled reading with a unit, a current value and optional bounds, all stored as given.
 */
package com.elnotra.model;

public class Measurement
    extends BaseResource
{

    protected String label;
    /**
     * Boxed Integers let an absent bound or reading stay null; nothing checks that current lies
     * between minValue and maxValue, so a current of 120 with a max of 100 is kept as is.
     */
    protected Integer maxValue;
    protected Integer minValue;
    protected String unit;
    protected Integer current;

    public String getUnit() {
        return unit;
    }

    public void setMinValue(Integer value) {
        this.minValue = value;
    }

    public void setUnit(String value) {
        this.unit = value;
    }

    public String getLabel() {
        return label;
    }

    public void setMaxValue(Integer value) {
        this.maxValue = value;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public Integer getMinValue() {
        return minValue;
    }

    public void setCurrent(Integer value) {
        this.current = value;
    }

    public Integer getMaxValue() {
        return maxValue;
    }

    public Integer getCurrent() {
        return current;
    }

}
