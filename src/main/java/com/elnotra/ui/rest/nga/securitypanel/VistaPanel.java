/*
 * Panel variant that reports "panel/chimeEnabled" as its chime media type and, when constructed,
 * turns on both the inherited allow-arm-during-life-safety-alarm and
 * allow-disarm-for-panel-troubles settings.
 */
package com.elnotra.ui.rest.nga.securitypanel;

import com.elnotra.ui.rest.nga.data.v501.Instance;

public class VistaPanel extends SecurityPanel {
	public VistaPanel(Instance instance) {
		super(instance);

		this.setAllowArmDuringLifeSafetyAlarm(true);
		this.setAllowDisarmForPanelTroubles(true);
	}

	@Override
	public String getChimePointMediaType() {
		return "panel/chimeEnabled";
	}
}
