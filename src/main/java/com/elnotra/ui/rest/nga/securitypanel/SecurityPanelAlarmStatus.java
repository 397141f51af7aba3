/*
 * Lists the alarm states a security panel can report and ties each one to a server string key,
 * which callers read through getSensorStatusKey.
 */
package com.elnotra.ui.rest.nga.securitypanel;

public enum SecurityPanelAlarmStatus {
	OKAY("STR.SERVER.OKAY"),
	BURGLARY("STR.SERVER.BURGLARY.ALARM"),
	FIRE("STR.SERVER.FIRE.ALARM"),
	CO("STR.SERVER.CO.ALARM"),
	AUDIBLE_PANIC("STR.SERVER.AUDIBLE.PANIC.ALARM"),
	SILENT_PANIC("STR.SERVER.SILENT.PANIC.ALARM"),
	PERSONAL("STR.SERVER.PERSONAL.EMERGENCY.ALARM"),
	DURESS("STR.SERVER.DURESS.ALARM"),
	WATER("STR.SERVER.WATER.ALARM"),
	FREEZE("STR.SERVER.FREEZE.ALARM"),
	TEMPERATURE("STR.SERVER.TEMPERATURE.ALARM"),
	EXIT_FAULT("STR.SERVER.EXIT.FAULT.ALARM"),
	TAMPER("STR.SERVER.TAMPER.ALARM"),
	SILENT("STR.SERVER.SILENT.ALARM"),
	GAS("STR.SERVER.GAS.ALARM"),
	WATERFLOW("STR.SERVER.WATERFLOW.ALARM"),
	GENERAL("STR.SERVER.GENERAL.ALARM")
	;

	/**
	 * This field is assigned only in the constructor, so each constant's key stays fixed for the
	 * life of the program.
	 */
	private String sensorStatusKey;

	private SecurityPanelAlarmStatus(String sensorStatusKey) {
		this.sensorStatusKey = sensorStatusKey;
	}

	/**
	 * This returns the key given to the constant; for example, FIRE gives "STR.SERVER.FIRE.ALARM".
	 */
	public String getSensorStatusKey() {
		return this.sensorStatusKey;
	}
}
