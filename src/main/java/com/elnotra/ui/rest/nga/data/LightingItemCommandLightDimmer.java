package com.elnotra.ui.rest.nga.data;

/**
 * Light dimmer command.
 * 
 */
public class LightingItemCommandLightDimmer extends Command {
	/**
	 * The level range lives inside params, so the dimmer has no level until params are set.
	 */
	protected LightingItemCommandLightDimmerParams params;

	/**
	 * Gets the value of the params property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link LightingItemCommandLightDimmerParams }
	 *     
	 */
	public LightingItemCommandLightDimmerParams getParams() {
		return params;
	}

	/**
	 * Sets the value of the params property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link LightingItemCommandLightDimmerParams }
	 *     
	 */
	public void setParams(LightingItemCommandLightDimmerParams value) {
		this.params = value;
	}
}
