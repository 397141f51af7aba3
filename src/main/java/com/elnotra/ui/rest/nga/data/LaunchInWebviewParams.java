package com.elnotra.ui.rest.nga.data;

/**
 * Launch in webview command parameters.
 * 
 */
public class LaunchInWebviewParams {
	/**
	 * closeOnMatch and cookie share the text input type but are separate objects; setting one
	 * never touches the other.
	 */
	protected CommandTextInput closeOnMatch;
	protected CommandTextInput cookie;
	/**
	 * orientation is a select-options parameter, unlike the two text inputs above.
	 */
	protected CommandSelectOptions orientation;
	/**
	 * url uses the same CommandUrl type as the browser command's params.
	 */
	protected CommandUrl url;

	/**
	 * Gets the value of the closeOnMatch property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CommandTextInput }
	 *     
	 */
	public CommandTextInput getCloseOnMatch() {
		return closeOnMatch;
	}

	/**
	 * Gets the value of the cookie property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CommandTextInput }
	 *     
	 */
	public CommandTextInput getCookie() {
		return cookie;
	}

	/**
	 * Gets the value of the orientation property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CommandSelectOptions }
	 *     
	 */
	public CommandSelectOptions getOrientation() {
		return orientation;
	}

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
	 * Sets the value of the closeOnMatch property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CommandTextInput }
	 *     
	 */
	public void setCloseOnMatch(CommandTextInput value) {
		// Any of the four may be left null; the setters accept null and store it.
		this.closeOnMatch = value;
	}

	/**
	 * Sets the value of the cookie property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CommandTextInput }
	 *     
	 */
	public void setCookie(CommandTextInput value) {
		this.cookie = value;
	}

	/**
	 * Sets the value of the orientation property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CommandSelectOptions }
	 *     
	 */
	public void setOrientation(CommandSelectOptions value) {
		this.orientation = value;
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
