/*
 * Turns a colon-separated trouble string into localized display text. The first field picks the
 * trouble message, the second the zone kind and the third a sensor name. The type flag wraps the
 * result as a panel trouble.
 */
package com.elnotra.ui.rest.nga.util;

import com.elnotra.i18n.Localizer;

public class TroubleFormatter 
{

	public static String getFormattedTrouble(String trb, boolean type, Localizer localizer)
	{
		
		String arr[] = new String[0];
		String troubleName = "unspecified";
		String zoneType = "system";
		String sensorName = "";
		// trouble text is split as name:type:sensor
		if(trb!=null && trb.trim().length()>0)
		{
			arr = trb.split(":");
		}
		// Null or blank input leaves arr empty, so the defaults "unspecified" and "system" apply.
		if(arr.length>0)
		{
			troubleName = arr[0].toLowerCase().trim();
		}
		if(arr.length>1)
		{
			zoneType = arr[1].toLowerCase().trim();
		}
		if(arr.length>2)
		{
			sensorName = arr[2].toLowerCase().trim();
		}
		else
		{
			// A missing sensor field becomes "0", so "Low Battery:Device" is shown with the keypad
			// low-battery text.
			sensorName = "0";
		}
		
		String ret;
		// The key is the trimmed name, uppercased, with spaces turned into plus signs, so "low
		// battery" looks up STR.TROUBLES.TROUBLE.LOW+BATTERY. An empty result falls back to
		// UNMATCHED with the raw input.
		ret = localizer.getText("STR.TROUBLES.TROUBLE."+troubleName.replace(" ", "+").toUpperCase());
		if (ret.length() == 0)
			ret = localizer.formatMessage("STR.TROUBLES.TROUBLE.UNMATCHED", new Object[] { trb });
		
		
		if("devices".equals(zoneType) || "device".equals(zoneType))
		{
			if("low battery".equals(troubleName) && ("0".equals(sensorName) || "00".equals(sensorName)))
			{
				ret = localizer.getText("STR.TROUBLES.TROUBLE.KEYPAD+LOW+BATTERY");
			}
			else
				ret = localizer.formatMessage("STR.TROUBLES.DISPLAY.DEVICE", new Object[] { ret, sensorName });
		}
		else if("zone".equals(zoneType))
		{
			ret = localizer.formatMessage("STR.TROUBLES.DISPLAY.ZONE", new Object[] { ret, sensorName });
		}
		else if("system".equals(zoneType))
		{
			// system troubles keep the plain trouble text
		}
		else
		{
			// Unknown zone kinds get their label from STR.TROUBLES.DISPLAY.OTHER.<KIND>, with the
			// zone type passed in, before joining the trouble text and sensor name.
			ret = localizer.formatMessage("STR.TROUBLES.DISPLAY.OTHER", new Object[] {ret, localizer.formatMessageList("STR.TROUBLES.DISPLAY.OTHER."+zoneType.replace(" ", "+").toUpperCase(), "", zoneType),  sensorName } );
		}
		
		if(type)
			ret = localizer.formatMessage("STR.TROUBLES.DISPLAY.PANEL", new Object[] { ret });
		return ret;
	}
	
}
