/*
 * Panel variant that reports "panel/chime" as its chime media type and, when constructed, turns on
 * both the inherited allow-arm-during-life-safety-alarm and allow-disarm-for-panel-troubles
 * settings.
 */
package com.elnotra.ui.rest.nga.securitypanel;

import com.elnotra.ui.rest.nga.data.v501.Instance;

public class VistaA3gLwgPanel extends SecurityPanel {
	public VistaA3gLwgPanel(Instance instance) {
		super(instance);

		this.setAllowArmDuringLifeSafetyAlarm(true);
		this.setAllowDisarmForPanelTroubles(true);
	}

	@Override
	public String getChimePointMediaType() {
		return "panel/chime";
	}
}
