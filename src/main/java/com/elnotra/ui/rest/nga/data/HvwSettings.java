package com.elnotra.ui.rest.nga.data;

/**
 * HomeView settings.
 * 
 */
public class HvwSettings extends SingletonObject {
	/**
	 * Both fields start null and are never created lazily, unlike the item lists elsewhere, so
	 * read them with a null check.
	 */
	protected HvwSettingsCommands commands;
	protected HvwSettingsState state;

	/**
	 * Gets the value of the commands property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link HvwSettingsCommands }
	 *     
	 */
	public HvwSettingsCommands getCommands() {
		return commands;
	}

	/**
	 * Gets the value of the state property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link HvwSettingsState }
	 *     
	 */
	public HvwSettingsState getState() {
		return state;
	}

	/**
	 * Sets the value of the commands property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link HvwSettingsCommands }
	 *     
	 */
	public void setCommands(HvwSettingsCommands value) {
		this.commands = value;
	}

	/**
	 * Sets the value of the state property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link HvwSettingsState }
	 *     
	 */
	public void setState(HvwSettingsState value) {
		this.state = value;
	}
}
