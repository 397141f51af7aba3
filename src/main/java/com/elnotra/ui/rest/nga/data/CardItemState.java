package com.elnotra.ui.rest.nga.data;

/**
 * Adds preferences, authToken and proxyResponse to the shared item state. Each stays null until
 * set.
 */
public class CardItemState extends GroupObjectItemState {

    protected String preferences;
    protected String authToken;
    protected CardProxyResponse proxyResponse;

    /**
     * Gets the value of the preferences property.
     * 
     */
    public String getPreferences() {
        return preferences;
    }

    /**
     * Gets the value of the authToken property.
     * 
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * Gets the value of the proxyResponse property.
     * 
     */
    public CardProxyResponse getProxyResponse() {
        return proxyResponse;
    }

    /**
     * Sets the value of the preferences property.
     * 
     */
    public void setPreferences(String value) {
        this.preferences = value;
    }

    /**
     * Sets the value of the authToken property.
     * 
     */
    public void setAuthToken(String value) {
        this.authToken = value;
    }

    /**
     * Sets the value of the proxyResponse property.
     * 
     */
    public void setProxyResponse(CardProxyResponse value) {
        this.proxyResponse = value;
    }

}
