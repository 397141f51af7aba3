/*
 * Panel variant that reports "panel/chime" as its chime media type and turns on the inherited
 * allow-disarm-for-panel-troubles setting when constructed.
 */
package com.elnotra.ui.rest.nga.securitypanel;

import com.elnotra.ui.rest.nga.data.v501.Instance;

public class SimonXtA3gLwgPanel extends SecurityPanel {
	public SimonXtA3gLwgPanel(Instance instance) {
		super(instance);
		this.setAllowDisarmForPanelTroubles(true);
	}

	@Override
	public String getChimePointMediaType() {
		return "panel/chime";
	}
}
