package com.elnotra.ui.rest.nga.data;

/**
 * Lighting item state.
 * 
 */
public class LightingItemState extends GroupObjectItemState {
	/**
	 * A boxed Float, so null means no level; unboxing null throws, and NaN can also be stored.
	 */
	protected Float level;
	/**
	 * The two unit texts are independent strings and may be null even when level is set.
	 */
	protected String longUnitTxt;
	/**
	 * onOrOff is free text; nothing limits it to two values or keeps it consistent with level.
	 */
	protected String onOrOff;
	protected String shortUnitTxt;

	/**
	 * Gets the value of the level property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Float }
	 *     
	 */
	public Float getLevel() {
		return level;
	}

	/**
	 * Gets the value of the longUnitTxt property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getLongUnitTxt() {
		return longUnitTxt;
	}

	/**
	 * Gets the value of the onOrOff property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getOnOrOff() {
		return onOrOff;
	}

	/**
	 * Gets the value of the shortUnitTxt property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getShortUnitTxt() {
		return shortUnitTxt;
	}

	/**
	 * Sets the value of the level property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Float }
	 *     
	 */
	public void setLevel(Float value) {
		this.level = value;
	}

	/**
	 * Sets the value of the longUnitTxt property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setLongUnitTxt(String value) {
		this.longUnitTxt = value;
	}

	/**
	 * Sets the value of the onOrOff property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setOnOrOff(String value) {
		this.onOrOff = value;
	}

	/**
	 * Sets the value of the shortUnitTxt property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setShortUnitTxt(String value) {
		this.shortUnitTxt = value;
	}

}
