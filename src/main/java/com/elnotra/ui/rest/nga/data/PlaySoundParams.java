package com.elnotra.ui.rest.nga.data;

/**
 * Play sound command parameters.
 * 
 */
public class PlaySoundParams {
	/**
	 * soundId is a select-options object rather than a plain id string; null until set.
	 */
	protected CommandSelectOptions soundId;

	/**
	 * Gets the value of the soundId property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CommandSelectOptions }
	 *     
	 */
	public CommandSelectOptions getSoundId() {
		return soundId;
	}

	/**
	 * Sets the value of the soundId property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CommandSelectOptions }
	 *     
	 */
	public void setSoundId(CommandSelectOptions value) {
		this.soundId = value;
	}

}
