/*
 * Holds a labelled weight and its unit; the Float weight is null until set and is not converted
 * between units.
 */
package com.elnotra.model;

public class Measurement2 {

    protected String label;
    protected Float weight;
    protected String unit;

    public String getLabel() { return label; }
    public void setWeight(Float weight) { this.weight = weight; }
    public void setLabel(String label) { this.label = label; }

    public Float getWeight() {
        return weight;
    }
    public void setUnit(String unit) { this.unit = unit; }

    public String getUnit() {
        return unit;
    }
}
