/*
 * Holds the data element of an update as Gson fills it: event history, operation responses and the
 * client part, each left null when its key is absent. History and client carry BoundField names,
 * and the client name is the prefix of Client2's client.camera path; operations has no binding.
 */
package com.elnotra.plugin.videoplayer.network.model;

import com.elnotra.plugin.videoplayer.network.binding.BoundField;
import com.elnotra.plugin.videoplayer.network.model.events.EventHistory;
import com.elnotra.plugin.videoplayer.network.model.events.OperationResponse;

/**
 * Models the <em>data</em> element of an update.
 *
 */
public class SyncResponse {
    
    public static final String CLIENT_KEY = "client";
    public static final String HISTORY_EVENTS_KEY = "historyEvents";
    
    @com.google.gson.annotations.SerializedName(HISTORY_EVENTS_KEY)
    @BoundField(name = "historyEvents")
    private EventHistory historyEvents;
    
    @com.google.gson.annotations.SerializedName("operations")
    private OperationResponse operations;
    
    @com.google.gson.annotations.SerializedName("client")
    @BoundField(name = "client")
    private Client2 client;
    
    public SyncResponse() {
    }

    public EventHistory getHistoryEvents() {
        return historyEvents;
    }
    
    public OperationResponse getOperations() {
        return operations;
    }

    public Client2 getClient() {
        return client;
    }
}
