package com.elnotra.ui.rest.nga.data;

/**
 * Panel commands.
 * 
 */
public class PanelCommands extends GroupObjectItemCommands {
	/**
	 * Uses the emergency subclass, which adds params and a hold time to Command; null until set.
	 */
	protected PanelSendEmergencyCommand sendEmergency;

	/**
	 * Gets the value of the sendEmergency property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PanelSendEmergencyCommand }
	 *     
	 */
	public PanelSendEmergencyCommand getSendEmergency() {
		return sendEmergency;
	}

	/**
	 * Sets the value of the sendEmergency property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PanelSendEmergencyCommand }
	 *     
	 */
	public void setSendEmergency(PanelSendEmergencyCommand value) {
		this.sendEmergency = value;
	}

}
