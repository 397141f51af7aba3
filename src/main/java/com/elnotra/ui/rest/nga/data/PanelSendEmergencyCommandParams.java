package com.elnotra.ui.rest.nga.data;

/**
 * Panel send emergency command parameters.
 * 
 */
public class PanelSendEmergencyCommandParams {
	/**
	 * A select-options subtype specific to emergencies; null until set, and the setter stores the
	 * reference it is given.
	 */
	protected CommandSelectOptionsSendEmergency emergency;

	/**
	 * Gets the value of the emergency property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CommandSelectOptionsSendEmergency }
	 *     
	 */
	public CommandSelectOptionsSendEmergency getEmergency() {
		return emergency;
	}

	/**
	 * Sets the value of the emergency property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CommandSelectOptionsSendEmergency }
	 *     
	 */
	public void setEmergency(CommandSelectOptionsSendEmergency value) {
		this.emergency = value;
	}
}
