/*
 * Fetches the instances list for one partner URL and network id over the shared connection, then
 * applies it to the shared client state. The result is applied only while the state still names
 * that same partner and site. On success, the parsed XML replaces the instances and an update
 * event is queued.
 */
package com.elnotra.ui.rest.nga.resources;

import com.elnotra.model.DeviceRecord;
import com.elnotra.rest.RestClient;
import com.elnotra.rest.RestResponse;
import com.elnotra.ui.rest.nga.data.v501.Instances;

class ClientResource$1 implements Runnable {
    final ClientResource resource;
    final ClientResource.ClientState state;
    final String baseUrl;
    final String networkId;

    ClientResource$1(ClientResource resource, ClientResource.ClientState state, String baseUrl, String networkId) {
        this.resource = resource;
        this.state = state;
        this.baseUrl = baseUrl;
        this.networkId = networkId;
    }

    @Override
    public void run() {
        try {
            RestResponse response = this.state.connection.GET(this.baseUrl + "/nw/" + this.networkId + "/instances");
            // If the partner or site changed while the request ran, the response is dropped and
            // instancesFuture is left set.
            if (this.baseUrl.equals(this.state.partner) && this.networkId.equals(this.state.siteId)) {
                if (response.getStatus() == 200) {
                    this.state.instances = RestClient.getObject(response.getBodyAsString(), "text/xml", Instances.class);
                    DeviceRecord devRec = new DeviceRecord();
                    devRec.setLastSeen(System.currentTimeMillis());
                    devRec.setSerial("uirest/updated");
                    this.state.eventQueue.addEvent(devRec);
                    // A 200 response clears the active flag, while any other status sets it after
                    // the update.
                    this.state.active = false;
                    this.state.update(true);
                } else {
                    this.state.update(true);
                    this.state.active = true;
                }
                // Cleared only after a matching response, whatever its status.
                this.state.instancesFuture = null;
            }
        } catch (Exception e) {
            ClientResource.LOG.error("Errors in get instances", e);
        }
    }
}
