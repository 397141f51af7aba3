package com.elnotra.ui.rest.nga.data;

/**
 * Object with an id and a timestamp, which can be refreshed.
 * 
 */
public class RefreshableObject {
	/**
	 * Base for Operation and Operations; both fields start null and are set independently.
	 */
	protected String id;
	/**
	 * Boxed Long; unboxing a null ts throws NullPointerException.
	 */
	protected Long ts;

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
	 * Gets the value of the ts property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Long }
	 *     
	 */
	public Long getTs() {
		return ts;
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
	 * Sets the value of the ts property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Long }
	 *     
	 */
	public void setTs(Long value) {
		this.ts = value;
	}

}
