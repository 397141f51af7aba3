package com.elnotra.ui.rest.nga.data;

/**
 * Set arm state command parameters.
 * 
 */
public class SecurityCommandSetArmParams {
	/**
	 * arm is a generic select-options object; null until set, and nothing here limits its choices.
	 */
	protected CommandSelectOptions arm;

	/**
	 * Gets the value of the arm property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CommandSelectOptions }
	 *     
	 */
	public CommandSelectOptions getArm() {
		return arm;
	}

	/**
	 * Sets the value of the arm property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CommandSelectOptions }
	 *     
	 */
	public void setArm(CommandSelectOptions value) {
		this.arm = value;
	}
}
