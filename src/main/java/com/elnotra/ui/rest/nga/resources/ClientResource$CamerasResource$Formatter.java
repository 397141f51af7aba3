package com.elnotra.ui.rest.nga.resources;

import com.elnotra.i18n.Localizer;
import com.elnotra.ui.rest.nga.util.Utilities;

/**
 * Static class to format cameras for display
 */
public class ClientResource$CamerasResource$Formatter {
   
    /**
     * States are tested in the order unknown, offline, installing, online, and the first match
     * wins. A null status or one matching no state gives "devStatUnknown".
     */
    public static String formatIcon(Localizer localizer, String status) {
        String icon =  "devStatUnknown";
        if (status != null) {
        	if (Utilities.isInUnkownState(status, "")) {
        		icon = "devStatUnknown";
        	} else if (Utilities.isInOfflineState(status, "")) {
        		icon = "devStatOffline";
        	} else if (Utilities.isInInstallingState(status, "")) {
        		icon = "devStatInstalling";
        	} else if (Utilities.isInOnlineState(status, "")) {
        		icon = "devStatOKcamera";
        	}
        }
        return icon;
    }
    
    /**
     * Uses the same order as formatIcon. A null or unmatched status yields the localized unknown
     * text.
     */
    public static String formatStatus(Localizer localizer, String status) {
    	
        String statusUnknown = localizer.getText("STR.DEVICE.HEALTH.UNKNOWN");
        
        if (status != null) {
        	if (Utilities.isInUnkownState(status, "")) {
	        	statusUnknown = localizer.getText("STR.DEVICE.HEALTH.UNKNOWN");
        	} else if (Utilities.isInOfflineState(status, "")) {
	        	statusUnknown = localizer.getText("STR.DEVICE.HEALTH.OFFLINE");
        	} else if (Utilities.isInInstallingState(status, "")) {
	        	statusUnknown = localizer.getText("STR.DEVICE.HEALTH.INSTALLING");
        	} else if (Utilities.isInOnlineState(status, "")) {
	        	statusUnknown = localizer.getText("STR.DEVICE.HEALTH.ONLINE");
        	} 
        }
        return statusUnknown;
    }
}
