package com.elnotra.ui.rest.nga.data;

/**
 * Messaging item commands.
 * 
 */
public class MessagingItemCommands {
	/**
	 * Typed as the base Command; null until set, and any Command subclass is accepted.
	 */
	protected Command clearWarning;

	/**
	 * Gets the value of the clearWarning property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Command }
	 *     
	 */
	public Command getClearWarning() {
		return clearWarning;
	}

	/**
	 * Sets the value of the clearWarning property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Command }
	 *     
	 */
	public void setClearWarning(Command value) {
		this.clearWarning = value;
	}
}
