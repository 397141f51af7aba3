package com.elnotra.ui.rest.nga.data;

/**
 * Represents an authentication token
 */
public class SecurityToken {

    /**
     * Each token string is null until set. JavaBeans naming reads getXToken as property XToken,
     * keeping both capitals, so it differs from the field name.
     */
    protected String xToken;
    protected String xTokenNonce;
    protected String xTokenType;

    /**
     * xToken
     */
    public String getXToken() {
        return xToken;
    }

    /**
     * xTokenNonce
     */
    public String getXTokenNonce() {
        return xTokenNonce;
    }

    /**
     * xTokenType
     */
    public String getXTokenType() {
        return xTokenType;
    }

    /**
     * Sets the value of the xToken property.
     */
    public void setXToken(String value) {
        this.xToken = value;
    }

    /**
     * Sets the value of the xTokenNonce property.
     */
    public void setXTokenNonce(String value) {
        this.xTokenNonce = value;
    }

    /**
     * Sets the value of the xTokenType property.
     */
    public void setXTokenType(String value) {
        this.xTokenType = value;
    }

}
