package com.elnotra.ui.rest.nga.data;

/**
 * Messaging warning information.
 * 
 */
public class MessagingWarning {
	/**
	 * All three fields start null, and the setters store values unchecked, including null.
	 */
	protected String icon;
	/**
	 * command is a plain String here, unlike the Command objects used by MessagingItemCommands.
	 */
	protected String command;
	protected String statusTxt;

	/**
	 * Gets the value of the command property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getCommand() {
		// Returns the string as stored; no lookup of a Command happens.
		return command;
	}

	/**
	 * Gets the value of the icon property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * Gets the value of the statusTxt property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getStatusTxt() {
		return statusTxt;
	}

	/**
	 * Sets the value of the command property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setCommand(String value) {
		this.command = value;
	}

	/**
	 * Sets the value of the icon property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setIcon(String value) {
		this.icon = value;
	}

	/**
	 * Sets the value of the statusTxt property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setStatusTxt(String value) {
		this.statusTxt = value;
	}

}
