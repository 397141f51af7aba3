package com.elnotra.plugin.videoplayer.network.request;

import com.elnotra.plugin.videoplayer.network.ApiRequest;

/**
 * Builder class for events history fetching, does nothing cool except objects creation
 */
public class EventHistoryBuilder extends SessionRequest {

    /**
     * Creates instance of EventHistoryBuilder
     */
    public EventHistoryBuilder() {
        super("POST");
        setRetryCount(1);
    }

    @Override
    public ApiRequest build() {
        return buildHistoryRequest();
    }

    @Override
    public ResponseHandler createResponseHandler() {
        return buildHistoryRequest();
    }

    public EventHistoryRequest buildHistoryRequest() {
        // Appends the query string to cacheKey on every call, so build only once per builder;
        // createResponseHandler takes the same path.
        cacheKey += "?" + ApiRequest.toQueryString(headers);
        return new EventHistoryRequest(this);
    }
}
