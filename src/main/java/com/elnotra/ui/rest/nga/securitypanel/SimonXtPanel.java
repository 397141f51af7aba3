/*
 * Panel variant that returns an empty string as its chime media type and changes no inherited
 * settings.
 */
package com.elnotra.ui.rest.nga.securitypanel;

import com.elnotra.ui.rest.nga.data.v501.Instance;

@Deprecated
public class SimonXtPanel extends SecurityPanel {
	public SimonXtPanel(Instance instance) {
		super(instance);
	}

	@Override
	public String getChimePointMediaType() {
		return "";
	}
}
