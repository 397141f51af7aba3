package com.elnotra.ui.rest.nga.data;

/**
 * Launch in e-mail command.
 * 
 */
public class LaunchInMail extends Command {
	/**
	 * Holds address, message and subject together; null until setParams is called, with no default
	 * created.
	 */
	protected LaunchInMailParams params;

	/**
	 * Gets the value of the params property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link LaunchInMailParams }
	 *     
	 */
	public LaunchInMailParams getParams() {
		return params;
	}

	/**
	 * Sets the value of the params property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link LaunchInMailParams }
	 *     
	 */
	public void setParams(LaunchInMailParams value) {
		this.params = value;
	}

}
