/*
 * Extends the shared item state with a Float level and two unit texts, one short and one long.
 */
package com.elnotra.ui.rest.nga.data;

public class EnergyMeterState extends GroupObjectItemState {

    /**
     * The level may be null. This class neither formats it nor joins it to either unit text.
     */
    protected Float level;
    protected String shortUnitTxt;
    protected String longUnitTxt;

    public Float getLevel() {
        return level;
    }

    public String getLongUnitTxt() {
        return longUnitTxt;
    }

    public String getShortUnitTxt() {
        return shortUnitTxt;
    }

    public void setLevel(Float value) {
        this.level = value;
    }

    public void setLongUnitTxt(String value) {
        this.longUnitTxt = value;
    }

    public void setShortUnitTxt(String value) {
        this.shortUnitTxt = value;
    }

}
