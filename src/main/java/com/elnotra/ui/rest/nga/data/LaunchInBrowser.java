package com.elnotra.ui.rest.nga.data;

/**
 * Launch in device browser command.
 * 
 */
public class LaunchInBrowser extends Command {
	/**
	 * Null until set; a command built without params returns null from getParams() rather than an
	 * empty object.
	 */
	protected LaunchInBrowserParams params;

	/**
	 * Gets the value of the params property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link LaunchInBrowserParams }
	 *     
	 */
	public LaunchInBrowserParams getParams() {
		return params;
	}

	/**
	 * Sets the value of the params property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link LaunchInBrowserParams }
	 *     
	 */
	public void setParams(LaunchInBrowserParams value) {
		this.params = value;
	}

}
