/*
 * Gson model for the operation key of a sync payload: the OperationResult list that
 * DeviceUpdateRequest walks for merge updates.
 */
package com.elnotra.plugin.videoplayer.network.model.events;

import com.google.gson.annotations.SerializedName;
import com.elnotra.plugin.videoplayer.network.model.OperationResult;

import java.util.List;

public class OperationResponse {

    @SerializedName("operation")
    private List<OperationResult> operations;

    public List<OperationResult> getOperations() {
        return operations;
    }
}
