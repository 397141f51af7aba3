package com.elnotra.ui.rest.nga.resources;

import com.elnotra.model.DeviceList;
import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestResponse;

class ClientResource$2 implements Runnable {
    final ClientResource this$0;
    final ClientResource.ClientState val$state;
    final String val$baseUrl;
    final String val$networkId;

    ClientResource$2(ClientResource resource, ClientResource.ClientState state, String baseUrl, String networkId) {
        this.this$0 = resource;
        this.val$state = state;
        this.val$baseUrl = baseUrl;
        this.val$networkId = networkId;
    }

    @Override
    public void run() {
        try {
            RestResponse response = this.val$state.connection.GET(this.val$baseUrl + "/nw/" + this.val$networkId + "/devices");
            // As with the instances fetch, a reply for a partner or site that is no longer current
            // is ignored and devicesFuture is left untouched.
            if (this.val$baseUrl.equals(this.val$state.partner) && this.val$networkId.equals(this.val$state.siteId)) {
                // A non-200 reply keeps the previous gatewayConfig and calls no update.
                if (response.getStatus() == 200) {
                    this.val$state.gatewayConfig = RestClient.getObject(response.getBodyAsString(), "text/xml", DeviceList.class);
                    this.val$state.update(true);
                }
                this.val$state.devicesFuture = null;
            }
        } catch (Exception e) {
            ClientResource.LOG.error("Errors in get devices from gateway", e);
        }
    }
}
