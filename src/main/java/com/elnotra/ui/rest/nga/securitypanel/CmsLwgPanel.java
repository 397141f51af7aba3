/*
 * Panel variant that keeps the inherited SecurityPanel behaviour and reports "panel/chime" as its
 * chime media type.
 */
package com.elnotra.ui.rest.nga.securitypanel;

import com.elnotra.ui.rest.nga.data.v501.Instance;

public class CmsLwgPanel extends SecurityPanel {
	public CmsLwgPanel(Instance instance) {
		super(instance);
	}

	@Override
	public String getChimePointMediaType() {
		return "panel/chime";
	}
}
