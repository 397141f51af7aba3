/*
 * Chart payload: a list of GraphData$Data points, a list of GraphData$ScalingInfo entries, y
 * bounds, x extent values, and unit and summary texts. Neither list has a setter. Their getters
 * create them on the first call, so callers fill them by adding to the returned lists. The other
 * fields are nullable wrappers with plain accessors, and nothing here derives one from another or
 * checks them against the points.
 */
package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

public class GraphData {

    protected List<GraphData$Data> data;
    protected List<GraphData$ScalingInfo> scalingInfo;
    /**
     * minY and maxY are stored as given. They are not computed from the data list, and nothing
     * checks that minY is at most maxY.
     */
    protected Float minY;
    protected Float maxY;
    /**
     * endX, minXIntervalForValues and dispLengthX are nullable Longs, and no code in this class
     * relates them to each other or to the x of any point.
     */
    protected Long endX;
    protected Long minXIntervalForValues;
    protected Long dispLengthX;
    protected String summaryText;
    protected String measurementUnit;
    /**
     * thousandUnit is a separate text from measurementUnit, and no conversion between them happens
     * here.
     */
    protected String thousandUnit;

    /**
     * Returns the live list, so additions made by the caller stay in this object. Repeated calls
     * return the same instance.
     */
    public List<GraphData$Data> getData() {
        if (data == null) {
            data = new ArrayList<GraphData$Data>();
        }
        return this.data;
    }

    public Long getDispLengthX() {
        return dispLengthX;
    }

    public Long getEndX() {
        return endX;
    }

    public Float getMaxY() {
        return maxY;
    }

    public String getMeasurementUnit() {
        return measurementUnit;
    }

    public Long getMinXIntervalForValues() {
        return minXIntervalForValues;
    }

    public Float getMinY() {
        return minY;
    }

    /**
     * Like getData, this creates the list once and then keeps returning it.
     */
    public List<GraphData$ScalingInfo> getScalingInfo() {
        if (scalingInfo == null) {
            scalingInfo = new ArrayList<GraphData$ScalingInfo>();
        }
        return this.scalingInfo;
    }

    public String getSummaryText() {
        return summaryText;
    }

    public String getThousandUnit() {
        return thousandUnit;
    }

    public void setDispLengthX(Long value) {
        this.dispLengthX = value;
    }

    public void setEndX(Long value) {
        this.endX = value;
    }

    public void setMaxY(Float value) {
        this.maxY = value;
    }

    public void setMeasurementUnit(String value) {
        this.measurementUnit = value;
    }

    public void setMinXIntervalForValues(Long value) {
        this.minXIntervalForValues = value;
    }

    public void setMinY(Float value) {
        this.minY = value;
    }

    public void setSummaryText(String value) {
        this.summaryText = value;
    }

    public void setThousandUnit(String value) {
        this.thousandUnit = value;
    }

}
