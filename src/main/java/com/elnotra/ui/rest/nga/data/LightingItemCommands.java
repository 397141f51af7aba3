package com.elnotra.ui.rest.nga.data;

/**
 * Lighting item commands.
 * 
 */
public class LightingItemCommands extends GroupObjectItemCommands {
	/**
	 * lightBoolean is the plain base Command while lightDimmer uses its own subclass with params;
	 * either may be null.
	 */
	protected Command lightBoolean;
	protected LightingItemCommandLightDimmer lightDimmer;

	/**
	 * Gets the value of the lightBoolean property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Command }
	 *     
	 */
	public Command getLightBoolean() {
		return lightBoolean;
	}

	/**
	 * Gets the value of the lightDimmer property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link LightingItemCommandLightDimmer }
	 *     
	 */
	public LightingItemCommandLightDimmer getLightDimmer() {
		return lightDimmer;
	}

	/**
	 * Sets the value of the lightBoolean property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Command }
	 *     
	 */
	public void setLightBoolean(Command value) {
		this.lightBoolean = value;
	}

	/**
	 * Sets the value of the lightDimmer property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link LightingItemCommandLightDimmer }
	 *     
	 */
	public void setLightDimmer(LightingItemCommandLightDimmer value) {
		// Stores the reference given; passing null removes the dimmer command.
		this.lightDimmer = value;
	}

}
