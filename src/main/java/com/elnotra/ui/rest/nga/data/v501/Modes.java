/*
 * Holds a list of Mode values that is created on first access, never null, and filled through
 * getMode.
 */
package com.elnotra.ui.rest.nga.data.v501;

import java.util.ArrayList;

public class Modes {

	protected java.util.List<Mode> mode;

	public java.util.List<Mode> getMode() {
		if (mode == null) {
			mode = new ArrayList<Mode>();
		}
		return this.mode;
	}

}
