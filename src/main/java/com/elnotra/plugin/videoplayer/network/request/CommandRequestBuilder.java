package com.elnotra.plugin.videoplayer.network.request;

import com.elnotra.plugin.videoplayer.network.ApiRequest;

/**
 * Builder class for device command requests, does nothing cool except objects creation
 */
public class CommandRequestBuilder extends SessionRequest {

    /**
     * Instantiates builder object.
     */
    public CommandRequestBuilder(String method) {
        super(method);
    }

    @Override
    public ApiRequest build() {
        return buildCommandRequest();
    }

    @Override
    public ResponseHandler createResponseHandler() {
        return buildCommandRequest();
    }

    public DeviceParamsRequest buildCommandRequest() {
        // Appends headers as a query string to cacheKey on each call; calling build or
        // createResponseHandler twice appends it twice.
        cacheKey += "?" + ApiRequest.toQueryString(headers);
        return new DeviceParamsRequest(this);
    }
}
