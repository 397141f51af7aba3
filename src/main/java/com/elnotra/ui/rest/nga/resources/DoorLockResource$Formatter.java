package com.elnotra.ui.rest.nga.resources;

import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.util.Utilities;

public class DoorLockResource$Formatter {

	public static String formatIcon(String itemStatus, String instanceStatus, boolean locked, boolean lowBattery) {
		// When online, low battery outranks lock state for the icon. Otherwise the generic non-OK
		// icon is used.
		return Utilities.isInOnlineState(itemStatus, instanceStatus) ? lowBattery ? "devStatLowBatt" : locked ? "devStatOKlock" : "devStatUnlocked"
				: Utilities.buildNonOkIcon(itemStatus, instanceStatus);
	}

	/**
	 * Builds the door lock status text.
	 */
	public static String formatStatusText(Localizer localizer, String itemStatus, String instanceStatus, boolean locked, boolean lowBattery) {
		String statusText = "";
		if (Utilities.isInOnlineState(itemStatus, instanceStatus)) {
			if (locked) {
				statusText = localizer.getText("STR.LOCK.STATE.LOCKED");
			} else {
				statusText = localizer.getText("STR.LOCK.STATE.UNLOCKED");
			}

			if (lowBattery) {
				// Low battery is put in front of the lock text, e.g. "Low battery, Locked".
				statusText = localizer.getText("STR.DEVICE.HEALTH.LOW_BATTERY") + ", " + statusText;
			}
		} else {
			statusText = Utilities.buildNonOkStatusText(itemStatus, instanceStatus, localizer);
		}
		return statusText;
	}
}
