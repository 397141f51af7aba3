package com.elnotra.ui.rest.nga;

/**
 * Only deviceIndex, funcInst, mediaType and value are filled by buildSiteEvent. The other strings
 * stay null, and ts stays 0, unless code in this package sets them.
 */
public class AbstractUIRestService$SiteEvent { 
    long deviceIndex;
    String networkId;
    String funcType;
    String funcInst;
    String value;
    String errorCode;
    String units;
    String category;
    String source;
    String warning;
    String mediaType;

    String varName;
    /**
     * Primitive long, so an unset timestamp reads as 0, not null.
     */
    long ts;

    public String getCategory() {
        return category;
    }

    public long getDeviceIndex() {
        return deviceIndex;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getFuncInst() {
        return funcInst;
    }

    public String getFuncType() {
        return funcType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getSource() {
        return source;
    }

    public long getTs() {
        return ts;
    }

    public String getUnits() {
        return units;
    }

    public String getValue() {
        return value;
    }

    public String getVarName() {
        return varName;
    }

    public String getWarning() {
        return warning;
    }

    /**
     * value is the only field with a public setter. Everything else is fixed once built.
     */
    public void setValue(String value) {
        this.value = value;
    }	    
}
