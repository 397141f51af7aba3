package com.elnotra.ui.rest.nga.data;

/**
 * Label with its value.
 * 
 */
public class Label {
	/**
	 * A label and value pair of plain strings; both start null and neither is checked or trimmed.
	 */
	protected String label;
	protected String value;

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
		// this.value refers to the field, since the parameter is also named value.
		this.value = value;
	}

}
