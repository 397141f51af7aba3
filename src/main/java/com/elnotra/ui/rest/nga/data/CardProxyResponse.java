package com.elnotra.ui.rest.nga.data;

/**
 * status is an Integer, so null means no status was set. It is distinct from any numeric code.
 */
public class CardProxyResponse {

    protected Integer status;
    protected String responseTxt;

    /**
     * Gets the value of the responseTxt property.
     * 
     */
    public String getResponseTxt() {
        return responseTxt;
    }

    /**
     * Gets the value of the status property.
     * 
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * Sets the value of the responseTxt property.
     * 
     */
    public void setResponseTxt(String value) {
        this.responseTxt = value;
    }

    /**
     * Sets the value of the status property.
     * 
     */
    public void setStatus(Integer value) {
        this.status = value;
    }

}
