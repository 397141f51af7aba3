package com.elnotra.ui.rest.nga.resources;

import com.elnotra.model.DeviceRecord;
import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestResponse;
import com.elnotra.ui.rest.nga.data.v501.Instances;

class ClientResource$1 implements Runnable {
    final ClientResource this$0;
    final ClientResource.ClientState val$state;
    final String val$baseUrl;
    final String val$networkId;

    ClientResource$1(ClientResource resource, ClientResource.ClientState state, String baseUrl, String networkId) {
        this.this$0 = resource;
        this.val$state = state;
        this.val$baseUrl = baseUrl;
        this.val$networkId = networkId;
    }

    @Override
    public void run() {
        try {
            RestResponse response = this.val$state.connection.GET(this.val$baseUrl + "/nw/" + this.val$networkId + "/instances");
            // Results are applied only if the state still points at this partner and site; a reply
            // for a site the client has since left is dropped.
            if (this.val$baseUrl.equals(this.val$state.partner) && this.val$networkId.equals(this.val$state.siteId)) {
                if (response.getStatus() == 200) {
                    this.val$state.instances = RestClient.getObject(response.getBodyAsString(), "text/xml", Instances.class);
                    // Queues a record with serial "uirest/updated", stamped with the current time,
                    // as an event.
                    DeviceRecord devRec = new DeviceRecord();
                    devRec.setLastSeen(System.currentTimeMillis());
                    devRec.setSerial("uirest/updated");
                    this.val$state.eventQueue.addEvent(devRec);
                    this.val$state.active = false;
                    this.val$state.update(true);
                } else {
                    this.val$state.update(true);
                    this.val$state.active = true;
                }
                this.val$state.instancesFuture = null;
            }
        } catch (Exception e) {
            // Failures are only logged, so instancesFuture stays set.
            ClientResource.LOG.error("Errors in get instances", e);
        }
    }
}
