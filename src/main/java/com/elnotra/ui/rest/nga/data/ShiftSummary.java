package com.elnotra.ui.rest.nga.data;

import com.elnotra.model.BaseResource;

import java.util.ArrayList;
import java.util.List;

public class ShiftSummary extends BaseResource {

    protected String siteId;
    protected String shiftBtnLabel;
    /**
     * No setter exists for the list, so callers fill it through getShiftBtn, which hands back the
     * live list.
     */
    protected List<ShiftBtn> shiftBtn;
    /**
     * The three flags are boxed, so null means unset. Unboxing a null one throws
     * NullPointerException.
     */
    protected Boolean shiftBtnDisabled;
    protected Boolean shiftNotReady;
    protected Boolean shiftBtnBusy;

    /**
     * shiftBtn
     */
    public List<ShiftBtn> getShiftBtn() {
        // The list is created on the first read, so the getter never returns null. Later reads
        // return the same instance, so additions persist.
        if (shiftBtn == null) {
            shiftBtn = new ArrayList<ShiftBtn>();
        }
        return this.shiftBtn;
    }


    /**
     * shiftBtnLabel
     */
    public String getShiftBtnLabel() {
        return shiftBtnLabel;
    }


    /**
     * siteId
     */
    public String getSiteId() {
        return siteId;
    }


    /**
     * Gets the value of the shiftBtnBusy property.
     */
    public Boolean isShiftBtnBusy() {
        return shiftBtnBusy;
    }

    /**
     * Gets the value of the shiftBtnDisabled property.
     */
    public Boolean isShiftBtnDisabled() {
        return shiftBtnDisabled;
    }

    /**
     * Gets the value of the shiftNotReady property.
     */
    public Boolean isShiftNotReady() {
        return shiftNotReady;
    }

    /**
     * Sets the value of the shiftBtnBusy property.
     */
    public void setShiftBtnBusy(Boolean value) {
        this.shiftBtnBusy = value;
    }

    /**
     * Sets the value of the shiftBtnDisabled property.
     */
    public void setShiftBtnDisabled(Boolean value) {
        this.shiftBtnDisabled = value;
    }

    /**
     * Sets the value of the shiftBtnLabel property.
     */
    public void setShiftBtnLabel(String value) {
        this.shiftBtnLabel = value;
    }

    /**
     * Sets the value of the shiftNotReady property.
     */
    public void setShiftNotReady(Boolean value) {
        this.shiftNotReady = value;
    }

    /**
     * Sets the value of the siteId property.
     */
    public void setSiteId(String value) {
        this.siteId = value;
    }


    /**
     * This is a static nested class, so a button holds no reference to a ShiftSummary and can be
     * built on its own.
     */
    public static class ShiftBtn {

        protected String id;
        protected String label;
        /**
         * checked is boxed, so a button is neither checked nor unchecked until it is set.
         */
        protected Boolean checked;

        /**
         * id
         */
        public String getId() {
            return id;
        }


        /**
         * label
         */
        public String getLabel() {
            return label;
        }


        /**
         * Gets the value of the checked property.
         */
        public Boolean isChecked() {
            return checked;
        }

        /**
         * Sets the value of the checked property.
         */
        public void setChecked(Boolean value) {
            this.checked = value;
        }

        /**
         * Sets the value of the id property.
         */
        public void setId(String value) {
            this.id = value;
        }

        /**
         * Sets the value of the label property.
         */
        public void setLabel(String value) {
            this.label = value;
        }

    }

}
