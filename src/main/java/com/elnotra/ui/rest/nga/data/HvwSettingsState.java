package com.elnotra.ui.rest.nga.data;

/**
 * HomeView settings state.
 * 
 */
public class HvwSettingsState extends SingletonObject {
	/**
	 * These three settings are free-form strings; nothing here parses or checks their contents,
	 * and each is null until set.
	 */
	protected String devices;
	protected String floors;
	protected String labels;
	/**
	 * A primitive boolean, so it reads false until set and cannot express an unset state, unlike
	 * the boxed Boolean fields elsewhere.
	 */
	protected boolean show;

	/**
	 * Gets the value of the devices property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDevices() {
		return devices;
	}

	/**
	 * Gets the value of the floors property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getFloors() {
		return floors;
	}

	/**
	 * Gets the value of the labels property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getLabels() {
		return labels;
	}

	/**
	 * Gets the value of the show property.
	 * 
	 */
	public boolean isShow() {
		return show;
	}

	/**
	 * Sets the value of the devices property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDevices(String value) {
		this.devices = value;
	}

	/**
	 * Sets the value of the floors property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setFloors(String value) {
		this.floors = value;
	}

	/**
	 * Sets the value of the labels property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setLabels(String value) {
		this.labels = value;
	}

	/**
	 * Sets the value of the show property.
	 * 
	 */
	public void setShow(boolean value) {
		this.show = value;
	}
}
