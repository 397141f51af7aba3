/*
 * Panel variant that reports "panel/chime" as its chime media type and turns on the inherited
 * allow-disarm-for-panel-troubles setting at construction.
 */
package com.elnotra.ui.rest.nga.securitypanel;

import com.elnotra.ui.rest.nga.data.v501.Instance;

public class LynxLwgPanel extends SecurityPanel {
	public LynxLwgPanel(Instance instance) {
		super(instance);

		this.setAllowDisarmForPanelTroubles(true);
	}

	@Override
	public String getChimePointMediaType() {
		return "panel/chime";
	}
}
