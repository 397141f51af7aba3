package com.elnotra.ui.rest.nga.data.v501;

/**
 * The booleans default to false and index to 0, so an unset contact is inactive and not primary.
 */
public class Contact
    extends Endpoint
{

    /**
     * Stored explicitly and not tied to the contact's position in Contacts. Duplicates are not
     * rejected.
     */
    protected int index;
    /**
     * active and primary are set independently, so a contact can be primary while inactive.
     */
    protected boolean active;
    /**
     * Nothing here enforces a single primary contact, because each Contact holds its own flag.
     */
    protected boolean primary;
    /**
     * First and last names are independent nullable strings. Nothing combines or trims them.
     */
    protected String firstName;
    protected String lastName;
    /**
     * The phone and email holders are separate objects and null until set. Their lists are created
     * lazily inside them.
     */
    protected ContactPhones contactPhones;
    protected ContactEmails contactEmails;

    /**
     * Gets the value of the contactEmails property.
     * 
     * @return
     *     possible object is
     *     {@link ContactEmails }
     *     
     */
    public ContactEmails getContactEmails() {
        return contactEmails;
    }

    /**
     * Gets the value of the contactPhones property.
     * 
     * @return
     *     possible object is
     *     {@link ContactPhones }
     *     
     */
    public ContactPhones getContactPhones() {
        return contactPhones;
    }

    /**
     * Gets the value of the firstName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Gets the value of the index property.
     * 
     */
    public int getIndex() {
        return index;
    }

    /**
     * Gets the value of the lastName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Gets the value of the active property.
     *
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Sets the value of the active property.
     *
     */
    public void setActive(boolean value) {
        this.active = value;
    }

    /**
     * Gets the value of the primary property.
     *
     */
    public boolean isPrimary() {
        return primary;
    }

    /**
     * Sets the value of the primary property.
     *
     */
    public void setPrimary(boolean value) {
        this.primary = value;
    }

    /**
     * Sets the value of the contactEmails property.
     * 
     * @param value
     *     allowed object is
     *     {@link ContactEmails }
     *     
     */
    public void setContactEmails(ContactEmails value) {
        this.contactEmails = value;
    }

    /**
     * Sets the value of the contactPhones property.
     * 
     * @param value
     *     allowed object is
     *     {@link ContactPhones }
     *     
     */
    public void setContactPhones(ContactPhones value) {
        this.contactPhones = value;
    }

    /**
     * Sets the value of the firstName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFirstName(String value) {
        this.firstName = value;
    }

    /**
     * Sets the value of the index property.
     * 
     */
    public void setIndex(int value) {
        this.index = value;
    }

    /**
     * Sets the value of the lastName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLastName(String value) {
        this.lastName = value;
    }

}
