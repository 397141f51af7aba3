/*
 * Command parameter whose choices are SendEmergencyOption entries. There is no setter, so callers
 * fill the list that getOptions returns.
 */
package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

public class CommandSelectOptionsSendEmergency extends CommandParam {
	 protected List<SendEmergencyOption> options;

	    /**
	     * Creates the list on the first call and returns that same instance afterwards, so the
	     * result is never null.
	     */
	    public List<SendEmergencyOption> getOptions() {
	        if (options == null) {
	            options = new ArrayList<SendEmergencyOption>();
	        }
	        return this.options;
	    }
}
