/*
 * Fluent builder for ApiRequest. The path is fixed in the constructor, each setter stores one
 * value and returns the builder for chaining, and build hands the builder to ApiRequest's
 * constructor. Unset values stay at Java defaults, so retry count and timeout are 0 and the other
 * fields are null.
 */
package com.elnotra.plugin.videoplayer.network;

import java.util.Map;

public class ApiRequestBuilder {

    protected String body;
    protected int retryCount;
    protected long timeoutMillis;
    protected Map<String, String> headers;
    protected ApiRequest fallbackRequest;
    protected ApiRequest nextRequest;
    protected final String path;
    protected String cacheKey;
    protected String[][] formFields;
    protected String contentType;


    public ApiRequestBuilder(String path) {
        this.path = path;
    }

    /**
     * Each call creates a new request, but all of them share the headers map and form field array
     * held here, so later changes to those objects show up in every built request.
     */
    public ApiRequest build() {
        return new ApiRequest(this);
    }

    public ApiRequestBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public ApiRequestBuilder setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public ApiRequestBuilder setNextRequest(ApiRequest nextRequest) {
        this.nextRequest = nextRequest;
        return this;
    }

    public ApiRequestBuilder setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public ApiRequestBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public ApiRequestBuilder setFormFields(String[][] formFields) {
        this.formFields = formFields;
        return this;
    }

    public ApiRequestBuilder setFallbackRequest(ApiRequest fallbackRequest) {
        this.fallbackRequest = fallbackRequest;
        return this;
    }

    public ApiRequestBuilder setBody(String body) {
        this.body = body;
        return this;
    }

    public ApiRequestBuilder setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

}
