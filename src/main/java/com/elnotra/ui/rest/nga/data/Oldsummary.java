package com.elnotra.ui.rest.nga.data;

import com.elnotra.model.BaseResource;

/**
 * Summary with site id, name and device index.
 * 
 */
public class Oldsummary extends BaseResource {
	/**
	 * deviceIndex is text, so an index like "03" keeps its leading zero and must be parsed for
	 * arithmetic.
	 */
	protected String deviceIndex;
	protected String name;
	/**
	 * siteId and name are stored as given; nothing here checks format, length or null.
	 */
	protected String siteId;

	/**
	 * Gets the value of the deviceIndex property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getDeviceIndex() {
		return deviceIndex;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the value of the siteId property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSiteId() {
		return siteId;
	}

	/**
	 * Sets the value of the deviceIndex property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setDeviceIndex(String value) {
		this.deviceIndex = value;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Sets the value of the siteId property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSiteId(String value) {
		// Passing null clears the stored id.
		this.siteId = value;
	}

}
