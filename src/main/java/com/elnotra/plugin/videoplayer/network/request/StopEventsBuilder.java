package com.elnotra.plugin.videoplayer.network.request;

import com.elnotra.plugin.videoplayer.network.ApiRequest;

/**
 * Builder class for stop events requests, does nothing cool except objects creation
 */
public class StopEventsBuilder extends SessionRequest {

    /**
     * Instantiates builder object.
     */
    public StopEventsBuilder(String method) {
        super(method);
    }

    @Override
    public ApiRequest build() {
        return buildStopRequest();
    }

    @Override
    public ResponseHandler createResponseHandler() {
        return buildStopRequest();
    }

    public StopEventsRequest buildStopRequest() {
        // Each call appends the query string to cacheKey again, so build only once per builder.
        cacheKey += "?" + ApiRequest.toQueryString(headers);
        return new StopEventsRequest(this);
    }
}
