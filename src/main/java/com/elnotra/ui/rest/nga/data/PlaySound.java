package com.elnotra.ui.rest.nga.data;

/**
 * Play sound command.
 * 
 */
public class PlaySound extends Command {
	/**
	 * Null until set; getParams() then returns null, not an empty params object.
	 */
	protected PlaySoundParams params;

	/**
	 * Gets the value of the params property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PlaySoundParams }
	 *     
	 */
	public PlaySoundParams getParams() {
		return params;
	}

	/**
	 * Sets the value of the params property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PlaySoundParams }
	 *     
	 */
	public void setParams(PlaySoundParams value) {
		this.params = value;
	}

}
