package com.elnotra.ui.rest.nga.resources;

import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.util.Utilities;

/**
 * Turns a device state and wattage into icon names and localized display text.
 */
public class ClientResource$EnergyResource$Formatter {
	
	public static String formatIcon(Localizer lcl, String state, String watts, boolean whm) {
		String icon = "devStatUnknown";
		Double dWatts = null;
		if (state != null) {
			// State tests run in this order, so a state that passes several gets the first
			// matching result.
			if (Utilities.isInUnkownState(state, "")) {
				icon = "devStatUnknown";
			} else if (Utilities.isInOfflineState(state, "")) {
				icon = "devStatOffline";
			} else if (Utilities.isInInstallingState(state, "")) {
				icon = "devStatInstalling";
			} else if (Utilities.isInOnlineState(state, "")) {
				icon = whm?"devStatOKenergyWHM":"devStatOKenergy";
				try {
					if (watts != null && watts.trim().length() > 0) {
						dWatts = Double.valueOf(Double.parseDouble(watts));
					}
					// Any nonzero reading, negative included, selects the "on" icon; an empty or
					// unparseable wattage keeps the plain online icon.
					if (Math.abs(dWatts) > 0) {
						icon = whm?"devStatEnergyWHMOn":"devStatEnergyOn";					
					}
				} catch (Exception e) {
				}
			}
		}
		return icon;
	}

	/**
	 * The number and unit are joined with no space.
	 */
	public static String formatWatts(Localizer lcl, String state, String watts) {
		String[] parts = formatWatts2Line(lcl, state, watts, true);
		if (parts.length == 2) {
			return parts[0] + parts[1];
		}
		return parts[0];
	}

	/**
	 * Unknown and offline give one element with the status text; installing and online give two,
	 * either "" plus status or number plus unit.
	 */
	public static String[] formatWatts2Line(Localizer lcl, String state, String watts, boolean symbol) {
		String[] parts = {lcl.getText("STR.DEVICE.HEALTH.UNKNOWN")};
		if (state != null) {
			if (Utilities.isInUnkownState(state, "")) {
				parts = new String[] { lcl.getText("STR.DEVICE.HEALTH.UNKNOWN")};
			} else if (Utilities.isInOfflineState(state, "")) {
				parts = new String[] { lcl.getText("STR.DEVICE.HEALTH.OFFLINE")};
			} else if (Utilities.isInInstallingState(state, "")) {
				parts = new String[] { "", lcl.getText("STR.DEVICE.HEALTH.INSTALLING")};
			} else if (Utilities.isInOnlineState(state, "")) {
				parts = new String[] { "", lcl.getText("STR.DEVICE.HEALTH.ONLINE")};
				try {
					if (watts != null && watts.trim().length() > 0) {
						double d = Double.parseDouble(watts);
						double dWatts = Math.abs(d); 
						// Thresholds use the rounded absolute value and the sign is kept: 12345
						// gives 12 kW, 1234 gives 1.2 kW, 999.6 rounds to 1000 and gives 1.0 kW,
						// 56.7 gives 57 W, 0.46 gives 0.5 W, and below 0.1 gives "0".
						if (Math.round(dWatts) >= 10000) {
							parts = new String[] { lcl.formatDecimal(Double.valueOf(Math.round(d/1000d))), lcl.getText(symbol?"STR.ENERGY.KILOWATT.SYMBOL":"STR.ENERGY.KILOWATTS") };
						} else if (Math.round(dWatts) >= 1000) {
							parts = new String[] { lcl.formatDecimal(Double.valueOf(Math.round(d/100d)/10d)), lcl.getText(symbol?"STR.ENERGY.KILOWATT.SYMBOL":"STR.ENERGY.KILOWATTS")};
						} else if (dWatts >= 10) {
							parts = new String[] { lcl.formatDecimal(Double.valueOf((Math.round(d)))), lcl.getText(symbol?"STR.ENERGY.WATT.SYMBOL":"STR.ENERGY.WATTS")};											
						} else if (dWatts >= 0.1) {
							parts = new String[] { lcl.formatDecimal(Double.valueOf(Math.round(d*10)/10d)), lcl.getText(symbol?"STR.ENERGY.WATT.SYMBOL":"STR.ENERGY.WATTS")};
						} else {
							parts = new String[] { "0", lcl.getText(symbol?"STR.ENERGY.WATT.SYMBOL":"STR.ENERGY.WATTS")};
						}
					}
				} catch (Exception e) {
				}
			}
		}
		return parts;
	}

	/**
	 * Same thresholds as the wattage formatter, with a space before the unit; 0.04 Wh shows as
	 * 0.0, while exactly 0 shows "0".
	 */
	public static String formatWattHours(Localizer lcl, double watthours) {
		double val = Math.abs(watthours);
		if (Math.round(val) >= 10000) {
			return lcl.formatDecimal(Double.valueOf(Math.round(watthours/1000d))) + " " + lcl.getText("STR.ENERGY.KILOWATT-HOUR.SYMBOL");
		} else if (Math.round(val) >= 1000) {
			return lcl.formatDecimal(Double.valueOf(Math.round(watthours/100d)/10d)) + " " + lcl.getText("STR.ENERGY.KILOWATT-HOUR.SYMBOL");
		} else if (val >= 10) {
			return lcl.formatDecimal(Double.valueOf((Math.round(watthours)))) + " " + lcl.getText("STR.ENERGY.WATT-HOUR.SYMBOL");											
		} else if (val == 0) {
			return "0 " + lcl.getText("STR.ENERGY.WATT-HOUR.SYMBOL");
		}
		return lcl.formatDecimal(Double.valueOf(Math.round(watthours*10)/10d)) + " " + lcl.getText("STR.ENERGY.WATT-HOUR.SYMBOL");
	}

	public static String[] getWattsInfo(Localizer lcl, String state, String watts) {
		// Only the exact states "online", "ok" and "searching" get a unit; any other state, an
		// empty wattage or an unparseable one gives two empty strings.
		if (!("online".equals(state) || "ok".equals(state) || "searching".equals(state))) {
			return new String[] { "", "" };
		}
		if (watts != null && watts.trim().length() != 0) {
			try {
				double dWatts = Math.abs(Double.parseDouble(watts)); 
				// Kilowatts once the rounded absolute value reaches 1000, so 999.6 already counts
				// as kilowatts.
				if (Math.round(dWatts) >= 1000) {
					return new String[] { lcl.getText("STR.ENERGY.KILOWATT.SYMBOL"), lcl.getText("STR.ENERGY.KILOWATTS.LOWER")};
				} else {
					return new String[] { lcl.getText("STR.ENERGY.WATT.SYMBOL"), lcl.getText("STR.ENERGY.WATTS.LOWER")};											
				}
			} catch (Exception e) {
			}
		}
		return new String[] { "", "" };
	}

}
