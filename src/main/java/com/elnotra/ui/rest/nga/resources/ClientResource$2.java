/*
 * Fetches the device list for one partner URL and network id, then stores it as the gateway
 * configuration in the shared client state, but only while that state still names the same partner
 * and site.
 */
package com.elnotra.ui.rest.nga.resources;

import com.elnotra.model.DeviceList;
import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestResponse;

class ClientResource$2 implements Runnable {
    final ClientResource resource;
    final ClientResource.ClientState state;
    final String baseUrl;
    final String networkId;

    ClientResource$2(ClientResource resource, ClientResource.ClientState state, String baseUrl, String networkId) {
        this.resource = resource;
        this.state = state;
        this.baseUrl = baseUrl;
        this.networkId = networkId;
    }

    @Override
    public void run() {
        try {
            RestResponse response = this.state.connection.GET(this.baseUrl + "/nw/" + this.networkId + "/devices");
            if (this.baseUrl.equals(this.state.partner) && this.networkId.equals(this.state.siteId)) {
                // Any non-200 status keeps the previous gatewayConfig and triggers no update.
                if (response.getStatus() == 200) {
                    this.state.gatewayConfig = RestClient.getObject(response.getBodyAsString(), "text/xml", DeviceList.class);
                    this.state.update(true);
                }
                // Nulled even after a failed status, but not when the partner or site no longer
                // matches.
                this.state.devicesFuture = null;
            }
        } catch (Exception e) {
            ClientResource.LOG.error("Errors in get devices from gateway", e);
        }
    }
}
