package com.elnotra.ui.rest.nga;

import java.util.ArrayList;
import java.util.List;

/**
 * The list exists from construction, so getEvent never returns null. Callers add to the returned
 * live list.
 */
public class AbstractUIRestService$SiteEvents {
    List<AbstractUIRestService$SiteEvent> event = new ArrayList<AbstractUIRestService$SiteEvent>();

    public List<AbstractUIRestService$SiteEvent> getEvent() {
        return event;
    }
}
