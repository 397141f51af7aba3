package com.elnotra.ui.rest.nga.data;

/**
 * HomeView settings commands.
 * 
 */
public class HvwSettingsCommands {
	/**
	 * Both are typed as the base Command, so any subclass may be stored; either stays null until
	 * set.
	 */
	protected Command refreshHomeview;
	protected Command showHomeview;

	/**
	 * Gets the value of the refreshHomeview property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Command }
	 *     
	 */
	public Command getRefreshHomeview() {
		return refreshHomeview;
	}

	/**
	 * Gets the value of the showHomeview property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Command }
	 *     
	 */
	public Command getShowHomeview() {
		return showHomeview;
	}

	/**
	 * Sets the value of the refreshHomeview property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Command }
	 *     
	 */
	public void setRefreshHomeview(Command value) {
		// Overwrites any earlier command; passing null clears it.
		this.refreshHomeview = value;
	}

	/**
	 * Sets the value of the showHomeview property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Command }
	 *     
	 */
	public void setShowHomeview(Command value) {
		this.showHomeview = value;
	}
}
