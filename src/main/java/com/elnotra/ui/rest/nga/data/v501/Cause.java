package com.elnotra.ui.rest.nga.data.v501;

/**
 * Groups the by-user and target-user details with the access and client fields. Every field is
 * null until set, and no setter checks its input.
 */
public class Cause
{

    /**
     * A plain string, not an enum, so any value is accepted.
     */
    protected String accessType;
    /**
     * Kept as text with no format check. IPv4 and IPv6 forms are both just strings here.
     */
    protected String ipAddress;
    /**
     * Typed with CauseType, so only its nine constants are allowed. The id and name beside it are
     * free-form strings.
     */
    protected CauseType byUserType;
    /**
     * Ids are stored as text, so numeric and non-numeric ids are both accepted.
     */
    protected String byUserId;
    /**
     * Names are kept apart from ids and are never looked up or checked against them.
     */
    protected String byUserName;
    /**
     * The target fields mirror the by-user trio and are set independently. Nothing ties the type,
     * id and name together.
     */
    protected CauseType targetUserType;
    protected String targetUserId;
    protected String targetUserName;
    /**
     * Free-form, and null until set.
     */
    protected String clientName;

    /**
     * Gets the value of the accessType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccessType() {
        return accessType;
    }

    /**
     * Gets the value of the byUserId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getByUserId() {
        return byUserId;
    }

    /**
     * Gets the value of the byUserName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getByUserName() {
        return byUserName;
    }

    /**
     * Gets the value of the byUserType property.
     * 
     * @return
     *     possible object is
     *     {@link CauseType }
     *     
     */
    public CauseType getByUserType() {
        return byUserType;
    }

    /**
     * Gets the value of the clientName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClientName() {
        return clientName;
    }

    /**
     * Gets the value of the ipAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Gets the value of the targetUserId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTargetUserId() {
        return targetUserId;
    }

    /**
     * Gets the value of the targetUserName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTargetUserName() {
        return targetUserName;
    }

    /**
     * Gets the value of the targetUserType property.
     * 
     * @return
     *     possible object is
     *     {@link CauseType }
     *     
     */
    public CauseType getTargetUserType() {
        return targetUserType;
    }

    /**
     * Sets the value of the accessType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAccessType(String value) {
        this.accessType = value;
    }

    /**
     * Sets the value of the byUserId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setByUserId(String value) {
        this.byUserId = value;
    }

    /**
     * Sets the value of the byUserName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setByUserName(String value) {
        this.byUserName = value;
    }

    /**
     * Sets the value of the byUserType property.
     * 
     * @param value
     *     allowed object is
     *     {@link CauseType }
     *     
     */
    public void setByUserType(CauseType value) {
        this.byUserType = value;
    }

    /**
     * Sets the value of the clientName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClientName(String value) {
        this.clientName = value;
    }

    /**
     * Sets the value of the ipAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIpAddress(String value) {
        this.ipAddress = value;
    }

    /**
     * Sets the value of the targetUserId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTargetUserId(String value) {
        this.targetUserId = value;
    }

    /**
     * Sets the value of the targetUserName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTargetUserName(String value) {
        this.targetUserName = value;
    }

    /**
     * Sets the value of the targetUserType property.
     * 
     * @param value
     *     allowed object is
     *     {@link CauseType }
     *     
     */
    public void setTargetUserType(CauseType value) {
        this.targetUserType = value;
    }

}
