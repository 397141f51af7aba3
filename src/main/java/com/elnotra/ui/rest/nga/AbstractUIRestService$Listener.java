package com.elnotra.ui.rest.nga;

/**
 * Callbacks for site changes, event batches and gateway availability, registered through
 * addListener.
 */
public interface AbstractUIRestService$Listener { 
    public void processSiteChanged();
    public void processEvents(AbstractUIRestService$SiteEvents siteEvents);
    public void processGatewayAvailable();		
    public void processGatewayDisconnected();
}
