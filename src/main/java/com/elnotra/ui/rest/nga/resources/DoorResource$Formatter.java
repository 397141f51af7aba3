package com.elnotra.ui.rest.nga.resources;

import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.util.Utilities;

public class DoorResource$Formatter {
	/**
	 * isOn means locked. Online devices show locked or unlocked, wrapped in the low-battery
	 * message when needed; others get the non-OK text.
	 */
	public static String formatLockStatusText(Localizer aLang, String aDevState,
			String anInstState, boolean isOn, boolean isLowBattery) {

		String statTxt;
		if (Utilities.isInOnlineState(aDevState, anInstState)) {
			statTxt = (isOn) ? aLang.getText("STR.LOCK.STATE.LOCKED") : aLang
					.getText("STR.LOCK.STATE.UNLOCKED");
			statTxt = (isLowBattery) ? aLang.formatList(
					"STR.SERVER.LOW.BATTERY.WITH.STATUS", statTxt) : statTxt;
		} else {
			statTxt = Utilities.buildNonOkStatusText(aDevState, anInstState, aLang);
		}
		return statTxt;
	}

	public static String formatIcon(String aDevState, String anInstState,
			boolean isOn, boolean isLowBattery) {

		// When online, the low-battery icon takes precedence over the lock icons.
		String icon = (Utilities.isInOnlineState(aDevState, anInstState)) ? ((isLowBattery) ? "devStatLowBatt"
				: (isOn) ? "devStatOKlock" : "devStatUnlocked")
				: Utilities.buildNonOkIcon(aDevState, anInstState);
		return icon;

	}
}
