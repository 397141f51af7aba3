/*
 * Summary record that extends Oldsummary with a GraphData series, an icon, a wattage value and two
 * status text lines, each with a plain getter and setter.
 */
package com.elnotra.ui.rest.nga.data;

public class EnergySummary extends Oldsummary {

    /**
     * A single GraphData reference that setGraphData replaces as a whole; GraphData creates its
     * own lists lazily.
     */
    protected GraphData graphData;
    protected String icon;
    /**
     * Held as a String rather than a number, so any arithmetic needs parsing first, and nothing
     * here checks that the text is numeric.
     */
    protected String valueInWatts;
    protected String statusTxtLine1;
    protected String statusTxtLine2;

    public GraphData getGraphData() {
        return graphData;
    }

    public String getIcon() {
        return icon;
    }

    public String getStatusTxtLine1() {
        return statusTxtLine1;
    }

    public String getStatusTxtLine2() {
        return statusTxtLine2;
    }

    public String getValueInWatts() {
        return valueInWatts;
    }

    public void setGraphData(GraphData value) {
        this.graphData = value;
    }

    public void setIcon(String value) {
        this.icon = value;
    }

    public void setStatusTxtLine1(String value) {
        this.statusTxtLine1 = value;
    }

    public void setStatusTxtLine2(String value) {
        this.statusTxtLine2 = value;
    }

    public void setValueInWatts(String value) {
        this.valueInWatts = value;
    }

}
