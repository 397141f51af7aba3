package com.elnotra.ui.rest.nga.data;

/**
 * Lighting item.
 * 
 */
public class LightingItem extends GroupObjectItem {
	/**
	 * commands and state are set independently and either may be null; an item can carry state
	 * without commands.
	 */
	protected LightingItemCommands commands;
	protected LightingItemState state;

	/**
	 * Gets the value of the commands property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link LightingItemCommands }
	 *     
	 */
	public LightingItemCommands getCommands() {
		return commands;
	}

	/**
	 * Gets the value of the state property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link LightingItemState }
	 *     
	 */
	public LightingItemState getState() {
		return state;
	}

	/**
	 * Sets the value of the commands property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link LightingItemCommands }
	 *     
	 */
	public void setCommands(LightingItemCommands value) {
		this.commands = value;
	}

	/**
	 * Sets the value of the state property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link LightingItemState }
	 *     
	 */
	public void setState(LightingItemState value) {
		// Replaces the whole state object rather than merging field by field.
		this.state = value;
	}

}
