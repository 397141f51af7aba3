package com.elnotra.ui.rest.nga.data;

/**
 * Each command may be null. refreshAuthToken is a plain Command with no params type.
 */
public class CardItemCommands extends GroupObjectItemCommands {

    protected CardItemSavePreferencesCommand savePreferences;
    protected CardItemPartnerProxyCallCommand partnerProxyCall;
    protected Command refreshAuthToken;

    /**
     * Gets the value of the savePreferences property.
     * 
     */
    public CardItemSavePreferencesCommand getSavePreferences() {
        return savePreferences;
    }

    /**
     * Gets the value of the partnerProxyCall property.
     * 
     */
    public CardItemPartnerProxyCallCommand getPartnerProxyCall() {
        return partnerProxyCall;
    }

    /**
     * Gets the value of the refreshAuthToken property.
     * 
     */
    public Command getRefreshAuthToken() {
        return refreshAuthToken;
    }

    /**
     * Sets the value of the savePreferences property.
     * 
     */
    public void setSavePreferences(CardItemSavePreferencesCommand value) {
        this.savePreferences = value;
    }

    /**
     * Sets the value of the partnerProxyCall property.
     * 
     */
    public void setPartnerProxyCall(CardItemPartnerProxyCallCommand value) {
        this.partnerProxyCall = value;
    }

    /**
     * Sets the value of the refreshAuthToken property.
     * 
     */
    public void setRefreshAuthToken(Command value) {
        this.refreshAuthToken = value;
    }

}
