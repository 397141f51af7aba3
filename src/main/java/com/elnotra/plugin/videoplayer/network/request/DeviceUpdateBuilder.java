/*
 * Builder for the GET request that fetches device updates. Its cache key starts as ApiManager's
 * updates URL and its form fields come from ApiManager. build returns a DeviceUpdateRequest
 * wrapping this builder.
 */
package com.elnotra.plugin.videoplayer.network.request;

import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.network.ApiRequest;
import com.elnotra.plugin.videoplayer.network.ApiRequestBuilder;

/**
 * Builder class for device updates events fetching, does nothing cool except objects creation
 */
public class DeviceUpdateBuilder extends ApiRequestBuilder {

    public DeviceUpdateBuilder() {
        super("GET");
        setCacheKey(ApiManager.getInstance().getUpdatesUrl());
        setFormFields(ApiManager.getInstance().getFormFields());
    }

    @Override
    public ApiRequest build() {
        return buildUpdateRequest();
    }

    public DeviceUpdateRequest buildUpdateRequest() {
        return new DeviceUpdateRequest(this);
    }
}
