package com.elnotra.ui.rest.nga.data;

/**
 * A collection data point information.
 * 
 */
public class Point {
	protected Float average;
	/**
	 * Nothing here checks that min is at most max or that average lies between them.
	 */
	protected Float max;
	protected Float min;
	protected String type;
	/**
	 * value is a primitive float, so it reads 0.0 when unset, while average, max and min are boxed
	 * and may be null.
	 */
	protected float value;

	/**
	 * Gets the value of the average property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Float }
	 *     
	 */
	public Float getAverage() {
		return average;
	}

	/**
	 * Gets the value of the max property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Float }
	 *     
	 */
	public Float getMax() {
		return max;
	}

	/**
	 * Gets the value of the min property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Float }
	 *     
	 */
	public Float getMin() {
		return min;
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
	 * Gets the value of the value property.
	 * 
	 */
	public float getValue() {
		return value;
	}

	/**
	 * Sets the value of the average property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Float }
	 *     
	 */
	public void setAverage(Float value) {
		this.average = value;
	}

	/**
	 * Sets the value of the max property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Float }
	 *     
	 */
	public void setMax(Float value) {
		this.max = value;
	}

	/**
	 * Sets the value of the min property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Float }
	 *     
	 */
	public void setMin(Float value) {
		this.min = value;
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

	/**
	 * Sets the value of the value property.
	 * 
	 */
	public void setValue(float value) {
		// Stores any float, including NaN; a value never set cannot be told apart from 0.0.
		this.value = value;
	}

}
