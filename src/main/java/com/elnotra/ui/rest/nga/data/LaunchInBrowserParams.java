package com.elnotra.ui.rest.nga.data;

/**
 * Launch in device browser command parameters.
 * 
 */
public class LaunchInBrowserParams {
	/**
	 * The only parameter; it starts null and the setter stores whatever reference it is given.
	 */
	protected CommandUrl url;

	/**
	 * Gets the value of the url property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CommandUrl }
	 *     
	 */
	public CommandUrl getUrl() {
		return url;
	}

	/**
	 * Sets the value of the url property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CommandUrl }
	 *     
	 */
	public void setUrl(CommandUrl value) {
		this.url = value;
	}

}
