package com.elnotra.ui.rest.nga.data;

/**
 * Light dimmer command parameters.
 * 
 */
public class LightingItemCommandLightDimmerParams {
	/**
	 * A CommandRange, not a number; null until set, and the setter stores the given reference.
	 */
	protected CommandRange level;

	/**
	 * Gets the value of the level property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CommandRange }
	 *     
	 */
	public CommandRange getLevel() {
		return level;
	}

	/**
	 * Sets the value of the level property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CommandRange }
	 *     
	 */
	public void setLevel(CommandRange value) {
		this.level = value;
	}
}
