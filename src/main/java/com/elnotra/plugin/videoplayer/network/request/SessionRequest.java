/*
 * Base builder for operation requests. It takes its form fields from ApiManager and starts its
 * cache key at the operations URL. build delegates to createResponseHandler, so overriding that
 * one method changes the ResponseHandler type that build returns.
 */
package com.elnotra.plugin.videoplayer.network.request;

import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.network.ApiRequest;
import com.elnotra.plugin.videoplayer.network.ApiRequestBuilder;

public class SessionRequest extends ApiRequestBuilder {

    /**
     * Instantiates a new response manager.
     *
     * @param method request method, one of GET, POST, etc.
     */
    public SessionRequest(String method) {
        super(method);
        setFormFields(ApiManager.getInstance().getFormFields());
        setCacheKey(ApiManager.getInstance().getOperationsUrl());
    }

    @Override
    public ApiRequest build() {
        return createResponseHandler();
    }

    public ResponseHandler createResponseHandler() {
        return new ResponseHandler(this);
    }
}
