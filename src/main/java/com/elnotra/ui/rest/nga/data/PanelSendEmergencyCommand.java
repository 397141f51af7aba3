package com.elnotra.ui.rest.nga.data;

/**
 * Panel send emergency command.
 * 
 */
public class PanelSendEmergencyCommand extends Command {
	/**
	 * A primitive int, so it reads 0 until set and cannot be null; negative values are not
	 * rejected.
	 */
	protected int emergencyBtnHoldSecs;
	/**
	 * params is a separate object and may be null even when the hold time is set.
	 */
	protected PanelSendEmergencyCommandParams params;

	/**
	 * Gets the value of the emergencyBtnHoldSecs property.
	 * 
	 */
	public int getEmergencyBtnHoldSecs() {
		return emergencyBtnHoldSecs;
	}

	/**
	 * Gets the value of the params property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link PanelSendEmergencyCommandParams }
	 *     
	 */
	public PanelSendEmergencyCommandParams getParams() {
		return params;
	}

	/**
	 * Sets the value of the emergencyBtnHoldSecs property.
	 * 
	 */
	public void setEmergencyBtnHoldSecs(int value) {
		this.emergencyBtnHoldSecs = value;
	}

	/**
	 * Sets the value of the params property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link PanelSendEmergencyCommandParams }
	 *     
	 */
	public void setParams(PanelSendEmergencyCommandParams value) {
		this.params = value;
	}
}
