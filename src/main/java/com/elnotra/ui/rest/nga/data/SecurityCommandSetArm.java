package com.elnotra.ui.rest.nga.data;

/**
 * Set arm state command.
 * 
 */
public class SecurityCommandSetArm extends Command {
	/**
	 * The arm options live inside params; getParams() returns null until set, not a default params
	 * object.
	 */
	protected SecurityCommandSetArmParams params;

	/**
	 * Gets the value of the params property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SecurityCommandSetArmParams }
	 *     
	 */
	public SecurityCommandSetArmParams getParams() {
		return params;
	}

	/**
	 * Sets the value of the params property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SecurityCommandSetArmParams }
	 *     
	 */
	public void setParams(SecurityCommandSetArmParams value) {
		this.params = value;
	}

}
