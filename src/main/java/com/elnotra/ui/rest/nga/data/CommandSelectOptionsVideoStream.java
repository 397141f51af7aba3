/*
 * Command parameter whose choices are VideoStreamOption entries. There is no setter, so callers
 * add to the list that getOptions returns.
 */
package com.elnotra.ui.rest.nga.data;

import java.util.ArrayList;
import java.util.List;

public class CommandSelectOptionsVideoStream extends CommandParam {
	 protected List<VideoStreamOption> options;

	    /**
	     * Creates the list on the first call and returns that same instance afterwards, so the
	     * result is never null.
	     */
	    public List<VideoStreamOption> getOptions() {
	        if (options == null) {
	            options = new ArrayList<VideoStreamOption>();
	        }
	        return this.options;
	    }

}
