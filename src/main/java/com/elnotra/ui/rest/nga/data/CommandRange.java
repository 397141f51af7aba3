package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Bounds, step and default are nullable Floats. Nothing here checks that min is at most max or
 * that defaultValue lies between them. Float is single precision, so 0.1 added ten times does not
 * give exactly 1.0.
 */
public class CommandRange extends CommandParam {

    protected List<Label> labels;
    protected Float min;
    protected Float max;
    protected Float step;
    protected Float defaultValue;

    /**
     * Gets the value of the labels property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside this object.
     * This is why there is not a <CODE>set</CODE> method for the labels property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getLabels().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Label }
     * 
     * 
     */
    public List<Label> getLabels() {
        // Labels are created on first read, so getLabels never returns null. There is no setter.
        if (labels == null) {
            labels = new ArrayList<Label>();
        }
        return this.labels;
    }

    /**
     * Gets the value of the min property.
     * 
     */
    public Float getMin() {
        return min;
    }

    /**
     * Gets the value of the max property.
     * 
     */
    public Float getMax() {
        return max;
    }

    /**
     * Gets the value of the step property.
     * 
     */
    public Float getStep() {
        return step;
    }

    /**
     * Gets the value of the defaultValue property.
     * 
     */
    public Float getDefaultValue() {
        return defaultValue;
    }

    /**
     * Sets the value of the min property.
     * 
     */
    public void setMin(Float value) {
        this.min = value;
    }

    /**
     * Sets the value of the max property.
     * 
     */
    public void setMax(Float value) {
        this.max = value;
    }

    /**
     * Sets the value of the step property.
     * 
     */
    public void setStep(Float value) {
        this.step = value;
    }

    /**
     * Sets the value of the defaultValue property.
     * 
     */
    public void setDefaultValue(Float value) {
        this.defaultValue = value;
    }

}
