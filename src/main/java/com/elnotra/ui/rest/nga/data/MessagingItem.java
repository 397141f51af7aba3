package com.elnotra.ui.rest.nga.data;

/**
 * Messaging item.
 * 
 */
public class MessagingItem {
	/**
	 * Boxed Integer, so null means no value was set, which is distinct from zero; unboxing null
	 * throws.
	 */
	protected Integer dismissAfterSeconds;
	protected MessagingItemCommands commands;
	protected String icon;
	/**
	 * The field name already starts with is, so its getter is isIsDismissable; it returns a
	 * Boolean that may be null.
	 */
	protected Boolean isDismissable;
	/**
	 * statusTxt and icon are stored as given.
	 */
	protected String statusTxt;
	/**
	 * timeTxt is a String, not a time type; nothing here parses, validates or orders it.
	 */
	protected String timeTxt;
	/**
	 * type is an unchecked string.
	 */
	protected String type;

	/**
	 * Gets the value of the commands property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link MessagingItemCommands }
	 *     
	 */
	public MessagingItemCommands getCommands() {
		// Returns null when no commands were set, so check before reading clearWarning.
		return commands;
	}

	/**
	 * Gets the value of the dismissAfterSeconds property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Integer }
	 *     
	 */
	public Integer getDismissAfterSeconds() {
		return dismissAfterSeconds;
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
	 * Gets the value of the timeTxt property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getTimeTxt() {
		return timeTxt;
	}

	/**
	 * Gets the value of the type property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getType() {
		return type;
	}

	/**
	 * Gets the value of the isDismissable property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isIsDismissable() {
		return isDismissable;
	}

	/**
	 * Sets the value of the commands property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MessagingItemCommands }
	 *     
	 */
	public void setCommands(MessagingItemCommands value) {
		this.commands = value;
	}

	/**
	 * Sets the value of the dismissAfterSeconds property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Integer }
	 *     
	 */
	public void setDismissAfterSeconds(Integer value) {
		// Accepts null and negative values alike; no range is enforced here.
		this.dismissAfterSeconds = value;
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
	 * Sets the value of the isDismissable property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setIsDismissable(Boolean value) {
		this.isDismissable = value;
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

	/**
	 * Sets the value of the timeTxt property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setTimeTxt(String value) {
		this.timeTxt = value;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setType(String value) {
		this.type = value;
	}

}
