package com.elnotra.ui.rest.nga.data.v501;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * The flags are nullable Booleans, so each has three states: true, false, or unset (null).
 */
public class CmsInfo
    extends Endpoint
{

    /**
     * Boxed Boolean, so isMonitored may return null. Unboxing it in a condition then throws
     * NullPointerException.
     */
    protected Boolean monitored;
    /**
     * cmsId and cmsBillingId are separate strings, and nothing links or validates them.
     */
    protected String cmsId;
    protected String cmsBillingId;
    /**
     * Free text with no length limit here.
     */
    protected String specialInstruction;
    /**
     * Free-form, with no language-code format enforced.
     */
    protected String primaryLanguage;
    /**
     * The same three-state Boolean as monitored. permitNumber and permitExpirationDate are not
     * checked against it.
     */
    protected Boolean permitRequired;
    protected String permitNumber;
    /**
     * As an XMLGregorianCalendar, the value may carry or omit its time and timezone parts. The
     * object is mutable and held by reference.
     */
    protected XMLGregorianCalendar permitExpirationDate;
    /**
     * A plain string held as is and returned unchanged by getSecretWord.
     */
    protected String secretWord;
    /**
     * Null until set.
     */
    protected EmergencyContacts emergencyContacts;

    /**
     * Gets the value of the cmsBillingId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCmsBillingId() {
        return cmsBillingId;
    }

    /**
     * Gets the value of the cmsId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCmsId() {
        return cmsId;
    }

    /**
     * Gets the value of the emergencyContacts property.
     * 
     * @return
     *     possible object is
     *     {@link EmergencyContacts }
     *     
     */
    public EmergencyContacts getEmergencyContacts() {
        return emergencyContacts;
    }

    /**
     * Gets the value of the permitExpirationDate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getPermitExpirationDate() {
        return permitExpirationDate;
    }

    /**
     * Gets the value of the permitNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPermitNumber() {
        return permitNumber;
    }

    /**
     * Gets the value of the primaryLanguage property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrimaryLanguage() {
        return primaryLanguage;
    }

    /**
     * Gets the value of the secretWord property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSecretWord() {
        return secretWord;
    }

    /**
     * Gets the value of the specialInstruction property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSpecialInstruction() {
        return specialInstruction;
    }

    /**
     * Gets the value of the monitored property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isMonitored() {
        return monitored;
    }

    /**
     * Gets the value of the permitRequired property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPermitRequired() {
        return permitRequired;
    }

    /**
     * Sets the value of the cmsBillingId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCmsBillingId(String value) {
        this.cmsBillingId = value;
    }

    /**
     * Sets the value of the cmsId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCmsId(String value) {
        this.cmsId = value;
    }

    /**
     * Sets the value of the emergencyContacts property.
     * 
     * @param value
     *     allowed object is
     *     {@link EmergencyContacts }
     *     
     */
    public void setEmergencyContacts(EmergencyContacts value) {
        this.emergencyContacts = value;
    }

    /**
     * Sets the value of the monitored property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMonitored(Boolean value) {
        // Passing null returns the flag to the unset state.
        this.monitored = value;
    }

    /**
     * Sets the value of the permitExpirationDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setPermitExpirationDate(XMLGregorianCalendar value) {
        // Keeps the caller's calendar object, so changing that object afterwards changes this
        // date.
        this.permitExpirationDate = value;
    }

    /**
     * Sets the value of the permitNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPermitNumber(String value) {
        this.permitNumber = value;
    }

    /**
     * Sets the value of the permitRequired property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPermitRequired(Boolean value) {
        // Passing null clears the flag back to unset.
        this.permitRequired = value;
    }

    /**
     * Sets the value of the primaryLanguage property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrimaryLanguage(String value) {
        this.primaryLanguage = value;
    }

    /**
     * Sets the value of the secretWord property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSecretWord(String value) {
        this.secretWord = value;
    }

    /**
     * Sets the value of the specialInstruction property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSpecialInstruction(String value) {
        this.specialInstruction = value;
    }

}
