package com.elnotra.ui.rest.nga.data;

/**
 * Select option.
 * 
 */
public class Option {
	/**
	 * actionLabel is separate from label, so a caller reading it must handle null when only label
	 * was set.
	 */
	protected String actionLabel;
	protected String label;
	/**
	 * value is independent of label; nothing ties them together or checks for duplicates across
	 * options.
	 */
	protected String value;

	/**
	 * Gets the value of the actionLabel property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getActionLabel() {
		return actionLabel;
	}

	/**
	 * Gets the value of the label property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Gets the value of the value property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value of the actionLabel property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setActionLabel(String value) {
		this.actionLabel = value;
	}

	/**
	 * Sets the value of the label property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setLabel(String value) {
		this.label = value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
