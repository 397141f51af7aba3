package com.elnotra.ui.rest.nga.resources;

import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.util.Utilities;

import java.util.Arrays;

/**
 * Derives barrier texts, icons and command availability. aGdoState must already be lowercase,
 * since it is compared exactly.
 */
class DoorResource$GdoStateFormatter {

	public DoorResource$GdoStateFormatter(String aDevState, String anInstState,
			String aGdoState, String anErrorCodeList, boolean isLowBattery, Localizer lang) {

		statusText = "";
		troubleText = "";
		activityText = "";
		commandsAvailable = true;
		
		// Activity text is set even when offline, so callers still see the barrier as busy.
		if ("opening".equals(aGdoState)) {
			activityText = lang.getText("STR.BARRIER.OPENING");
		} else if ("closing".equals(aGdoState)) {
			activityText = lang.getText("STR.BARRIER.CLOSING");
		}

		if (Utilities.isInOnlineState(aDevState, anInstState)) {

			String stateText;
			boolean isOff;
			
			// "opening" is shown as closed until the state changes.
			if (Arrays.asList("1", "closed", "opening").contains(aGdoState)) {				
				stateText = lang.getText("STR.BARRIER.CLOSED");
				isOff = true;
			}
			else if ("stopped".equals(aGdoState)) {				
				stateText = lang.getText("STR.BARRIER.STOPPED");
				isOff = false;				
			}
			else {				
				stateText = lang.getText("STR.BARRIER.OPEN");
				isOff = false;				
			}

			if (!Utilities.isEmpty(activityText)) {				
				statusText = activityText;
				commandsAvailable = false;				
			}

			// Also covers a localized activity text that comes back empty.
			if ("opening".equals(aGdoState)
					|| "closing".equals(aGdoState)) {				
				commandsAvailable = false;				
			}

			// Any non-empty error list sets the tamper icon, even if no listed code matches.
			if (!Utilities.isEmpty(anErrorCodeList)) {				
				stateIcon = busyIcon = "devStatTamper";				
				// a high-priority code disables the commands
				for (String code : HIGH_PRIORITY_ERROR_CODES) {
					if (anErrorCodeList.contains(code)) {
						String codeText = lang.getText("STR.ERRORCODES." + code
								+ ".SHORT");
						if (Utilities.isEmpty(statusText)) {
							statusText = codeText;
						}
						troubleText = codeText;
						commandsAvailable = false;
						break;
					}
				}

				// Low-priority codes are checked only without a high-priority match, and they
				// leave commands available.
				if (Utilities.isEmpty(troubleText)) {
					for (String code : LOW_PRIORITY_ERROR_CODES) {
						// Codes are matched as substrings of the whole list text.
						if (anErrorCodeList.contains(code)) {
							String codeText = lang.getText("STR.ERRORCODES."
									+ code + ".SHORT");
							if (Utilities.isEmpty(statusText)) {
								statusText = lang
										.formatMessage(
												"STR.BARRIER.STATE.WITH.STATUS",
												new Object[] { codeText,
														stateText });
							}
							if (Utilities.isEmpty(troubleText)) {
								troubleText = codeText;
							}
							break;
						}
					}
				}
			}

			// Low battery fills only fields still empty, so error codes and motion take
			// precedence.
			if (isLowBattery) {
				String codeText = lang.getText("STR.DEVICE.HEALTH.LOW_BATTERY");
				if (Utilities.isEmpty(statusText)) {
					statusText = lang.formatMessage(
							"STR.BARRIER.STATE.WITH.STATUS", new Object[] {
									codeText, stateText });
				}
				if (Utilities.isEmpty(troubleText)) {
					troubleText = codeText;
				}
				if (Utilities.isEmpty(stateIcon)) {
					stateIcon = busyIcon = "devStatLowBatt";
				}
			}

			if (Utilities.isEmpty(statusText)) {				
				statusText = stateText;												
			}

			// busyIcon shows the opposite position, used while a command is running.
			if (Utilities.isEmpty(stateIcon)) {				
				if (isOff) {
					stateIcon = "devStatOKgarage";
					busyIcon = "devStatGarageOpen";
				} else {
					stateIcon = "devStatGarageOpen";
					busyIcon = "devStatOKgarage";
				}
			}

		} else {

			// Offline gives status and trouble the same text and disables commands.
			statusText = troubleText = Utilities.buildNonOkStatusText(
					aDevState, anInstState, lang);
			stateIcon = busyIcon = Utilities.buildNonOkIcon(aDevState,
					anInstState);
			commandsAvailable = false;

		}

	}

	public String getStatusTxt() {
		return statusText;
	}

	public String getTroubleTxt() {
		return troubleText;
	}

	public String getActivityTxt() {
		return activityText;
	}

	public String getBusyIcon() {
		return busyIcon;
	}

	public String getStateIcon() {
		return stateIcon;
	}

	public boolean areCommandsAvailable() {
		return commandsAvailable;
	}

	private boolean commandsAvailable;
	private String busyIcon;
	private String stateIcon;
	private String statusText;
	private String troubleText;
	private String activityText;

	/**
	 * Array order sets precedence when several codes are present.
	 */
	public static final String[] HIGH_PRIORITY_ERROR_CODES = {
			"3.127-ZWAVE_GDO_BARRIER_SENSOR_SUPERVISION",
			"3.125-ZWAVE_GDO_UL_LOCKED_OUT", "3.130-ZWAVE_GDO_INITIALIZATION_PROCESS",
			"3.124-ZWAVE_GDO_UL_BLOCKED" };

	public static final String[] LOW_PRIORITY_ERROR_CODES = {
			"3.129-ZWAVE_GDO_IN_VACATION_MODE",
			"3.101-ZWAVE_DEVICE_COMMUNICATION_FAILURE",
			"3.102-ZWAVE_SECURE_COMMUNICATION_FAILURE",
			"3.126-ZWAVE_GDO_MALFUNCTION", "3.128-ZWAVE_GDO_WIRE_SHORT",
			"3.121-ZWAVE_GDO_FORCE_EXCEEDED",
			"3.122-ZWAVE_GDO_RUNTIME_EXCEEDED",
			"3.123-ZWAVE_GDO_MECHANICAL_LIMITS_EXCEEDED",
			"3.103-ZWAVE_DEVICE_REFUSED_COMMAND" };
}
