package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

/**
 * liveVideoURLs has no setter. It is created on first read, and entries are added through the
 * returned live list.
 */
public class CameraItemState {

    protected String icon;
    protected String bgImage;
    protected String statusTxt;
    protected List<CameraItemState$LiveVideoURLs> liveVideoURLs;

    /**
     * Gets the value of the icon property.
     * 
     */
    public String getIcon() {
        return icon;
    }

    /**
     * Gets the value of the bgImage property.
     * 
     */
    public String getBgImage() {
        return bgImage;
    }

    /**
     * Gets the value of the statusTxt property.
     * 
     */
    public String getStatusTxt() {
        return statusTxt;
    }

    /**
     * Gets the value of the liveVideoURLs property.
     * 
     */
    public List<CameraItemState$LiveVideoURLs> getLiveVideoURLs() {
        // Lazy creation means the getter never returns null, even for state that was never filled.
        if (liveVideoURLs == null) {
            liveVideoURLs = new ArrayList<CameraItemState$LiveVideoURLs>();
        }
        return liveVideoURLs;
    }

    /**
     * Sets the value of the icon property.
     * 
     */
    public void setIcon(String value) {
        this.icon = value;
    }

    /**
     * Sets the value of the bgImage property.
     * 
     */
    public void setBgImage(String value) {
        this.bgImage = value;
    }

    /**
     * Sets the value of the statusTxt property.
     * 
     */
    public void setStatusTxt(String value) {
        this.statusTxt = value;
    }

}
