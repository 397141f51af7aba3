package com.elnotra.ui.rest.nga.data;

/**
 * Operation status information.
 * 
 */
public class Operation extends RefreshableObject {
	/**
	 * status and statusTxt are set separately, so nothing keeps them consistent; both start null.
	 */
	protected String status;
	protected String statusTxt;

	/**
	 * Gets the value of the status property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getStatus() {
		return status;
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
	 * Sets the value of the status property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setStatus(String value) {
		// Any string is accepted; there is no fixed set of status values here.
		this.status = value;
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
