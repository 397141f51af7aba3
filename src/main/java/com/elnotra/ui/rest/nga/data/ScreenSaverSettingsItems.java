package com.elnotra.ui.rest.nga.data;

/**
 * Screen saver settings items.
 * 
 */
public class ScreenSaverSettingsItems {
	/**
	 * id and type are stored as given, with no check for duplicates across items.
	 */
	protected String id;
	/**
	 * seconds is a String, unlike the Integer on ScreenSaverSettings; "30" must be parsed, and
	 * Integer.parseInt throws on null or non-digits.
	 */
	protected String seconds;
	protected String type;

	/**
	 * Gets the value of the id property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getId() {
		return id;
	}

	/**
	 * Gets the value of the seconds property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSeconds() {
		return seconds;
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
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setId(String value) {
		this.id = value;
	}

	/**
	 * Sets the value of the seconds property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSeconds(String value) {
		this.seconds = value;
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
