package com.elnotra.ui.rest.nga.data;

/**
 * Launch in webview command.
 * 
 */
public class LaunchInWebview extends Command {
	/**
	 * Null until set; getParams() returns null rather than an empty params object when none was
	 * stored.
	 */
	protected LaunchInWebviewParams params;

	/**
	 * Gets the value of the params property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link LaunchInWebviewParams }
	 *     
	 */
	public LaunchInWebviewParams getParams() {
		return params;
	}

	/**
	 * Sets the value of the params property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link LaunchInWebviewParams }
	 *     
	 */
	public void setParams(LaunchInWebviewParams value) {
		this.params = value;
	}
}
