package com.elnotra.plugin.videoplayer.network.request;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Intent;

import com.elnotra.plugin.videoplayer.network.ApiRequest;
import com.elnotra.plugin.videoplayer.network.HttpRequestManager;
import com.elnotra.plugin.videoplayer.network.model.OperationResult;

/**
 * Base request for operation commands, broadcasts a finish action on an unauthorized status
 */
public class ResponseHandler extends ApiRequest<OperationResult> {

    /**
     * Instantiates a new request object
     *
     * @param builder builder for request
     */
    protected ResponseHandler(SessionRequest builder) {
        super(builder);
    }

    @Override
    public void onProgress(int statusCode) {
        // Only 401 triggers the finish broadcast; every other status is ignored, and nothing is
        // forwarded to the superclass.
        if (statusCode == 401) {
            LocalBroadcastManager.getInstance(HttpRequestManager.getInstance().getContext())
                    .sendBroadcast(new Intent("com.elnotra.plugin.videoplayer.ACTION_PERFORM_FINISH"));
        }
    }
}
