package com.elnotra.ui.rest.nga.data;

/**
 * Panel device.
 * 
 */
public class Panel extends GroupObject {
	/**
	 * commands and state are separate objects, each null until set; code reading panel state must
	 * check both.
	 */
	protected PanelCommands commands;
	/**
	 * The version fields are strings, so comparing "10.0" with "9.0" as text ranks "10.0" below
	 * "9.0"; split and parse them to order by number.
	 */
	protected String gatewayVer;
	protected String panelFirmwareVer;
	protected String panelName;
	protected PanelState state;

	/**
	 * Gets the value of the commands property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PanelCommands }
	 *     
	 */
	public PanelCommands getCommands() {
		return commands;
	}

	/**
	 * Gets the value of the gatewayVer property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getGatewayVer() {
		return gatewayVer;
	}

	/**
	 * Gets the value of the panelFirmwareVer property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getPanelFirmwareVer() {
		return panelFirmwareVer;
	}

	/**
	 * Gets the value of the panelName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getPanelName() {
		return panelName;
	}

	/**
	 * Gets the value of the state property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PanelState }
	 *     
	 */
	public PanelState getState() {
		return state;
	}

	/**
	 * Sets the value of the commands property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PanelCommands }
	 *     
	 */
	public void setCommands(PanelCommands value) {
		// Stores the given reference; null removes the commands.
		this.commands = value;
	}

	/**
	 * Sets the value of the gatewayVer property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setGatewayVer(String value) {
		this.gatewayVer = value;
	}

	/**
	 * Sets the value of the panelFirmwareVer property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setPanelFirmwareVer(String value) {
		this.panelFirmwareVer = value;
	}

	/**
	 * Sets the value of the panelName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setPanelName(String value) {
		this.panelName = value;
	}

	/**
	 * Sets the value of the state property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PanelState }
	 *     
	 */
	public void setState(PanelState value) {
		// Replaces the whole state; there is no merge with the previous chime or quickExit values.
		this.state = value;
	}

}
