package com.elnotra.ui.rest.nga.util;

import com.elnotra.ui.rest.nga.AbstractUIRestService;

/**
 * Tells warning events apart: a gateway event flagged with warning "1" reports a command that did
 * not take effect; when it carries no value it has nothing to apply and is ignored.
 */
public class WarningChecker {

    public static final WarningChecker INSTANCE = new WarningChecker();

    public boolean isWarning(AbstractUIRestService.SiteEvent event) {
        return "1".equals(event.getWarning());
    }

    public boolean ignoreThisWarning(AbstractUIRestService.SiteEvent event) {
        return Utilities.isEmpty(event.getValue());
    }
}
