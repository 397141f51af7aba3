package com.elnotra.ui.rest.nga.data;

/**
 * Launch in e-mail command parameters.
 * 
 */
public class LaunchInMailParams {
	/**
	 * Each part of the message is a separate object and may be null independently; nothing here
	 * requires the address to be present.
	 */
	protected CommandEmailAddress emailAddress;
	protected CommandEmailMessage emailMessage;
	protected CommandEmailSubject emailSubject;

	/**
	 * Gets the value of the emailAddress property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CommandEmailAddress }
	 *     
	 */
	public CommandEmailAddress getEmailAddress() {
		// No copy is made on read; the stored reference is returned.
		return emailAddress;
	}

	/**
	 * Gets the value of the emailMessage property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CommandEmailMessage }
	 *     
	 */
	public CommandEmailMessage getEmailMessage() {
		return emailMessage;
	}

	/**
	 * Gets the value of the emailSubject property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CommandEmailSubject }
	 *     
	 */
	public CommandEmailSubject getEmailSubject() {
		return emailSubject;
	}

	/**
	 * Sets the value of the emailAddress property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CommandEmailAddress }
	 *     
	 */
	public void setEmailAddress(CommandEmailAddress value) {
		// Stores the reference given; later changes to that object show through this params object
		// too.
		this.emailAddress = value;
	}

	/**
	 * Sets the value of the emailMessage property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CommandEmailMessage }
	 *     
	 */
	public void setEmailMessage(CommandEmailMessage value) {
		this.emailMessage = value;
	}

	/**
	 * Sets the value of the emailSubject property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CommandEmailSubject }
	 *     
	 */
	public void setEmailSubject(CommandEmailSubject value) {
		this.emailSubject = value;
	}
}
