/*
 * Describes one HTTP call in final fields: path, body, headers, form fields, content type, retry
 * and timeout settings, a cache key, and links to a fallback request and a follow-up request.
 * Instances come from ApiRequestBuilder, whose fields the protected constructor copies one by one.
 * The request is also its own parser and its own progress and completion listener. The defaults
 * here parse to null and ignore every callback, so subclasses override the ones they need.
 * toQueryString is a static helper for URL parameters.
 */
package com.elnotra.plugin.videoplayer.network;

import android.util.Log;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class ApiRequest<T> implements CompletionCallback, ProgressCallback, Parser<T> {

    private final String path;
    private final String body;
    private final int retryCount;
    private final long timeoutMillis;
    private final Map<String, String> headers;
    private final ApiRequest fallbackRequest;
    private final ApiRequest nextRequest;
    private final String cacheKey;
    private final String contentType;
    private final String[][] formFields;

    public static final String HEADER_APP_KEY = "X-appKey";
    public static final String HEADER_APP_VERSION = "X-appVersion";
    public static final String HEADER_VERSION = "X-version";
    public static final String HEADER_CLIENT_TYPE = "X-clientType";
    public static final String HEADER_FORMAT = "X-format";
    public static final String HEADER_LOGIN = "X-login";
    public static final String HEADER_LOCALE = "X-locale";
    public static final String HEADER_TOKEN = "X-token";
    public static final String HEADER_COOKIE = "Cookie";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String METHOD_PARAM = "method";
    public static final String ACTION_PARAM = "action";

    private static final String PARAM_SEPARATOR = "&";
    private static final String KEY_VALUE_SEPARATOR = "=";
    private static final String ENCODING = "UTF-8";
    private static final CharSequence LIST_SEPARATOR = ",";
    private static final String TAG = ApiRequest.class.getName();

    /**
     * Fields are copied by reference, so the headers map and the form field array are the same
     * objects the builder holds.
     */
    protected ApiRequest(ApiRequestBuilder builder) {
        this.path = builder.path;
        this.retryCount = builder.retryCount;
        this.timeoutMillis = builder.timeoutMillis;
        this.fallbackRequest = builder.fallbackRequest;
        this.nextRequest = builder.nextRequest;
        this.cacheKey = builder.cacheKey;
        this.headers = builder.headers;
        this.body = builder.body;
        this.formFields = builder.formFields;
        this.contentType = builder.contentType;
    }

    public static String toQueryString(Map<String, String> params) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            try {
                stringBuilder.append(entry.getKey()).append(KEY_VALUE_SEPARATOR);
                // Only values that contain a comma are URL-encoded and the rest are appended raw:
                // {ids: "a,b"} gives "ids=a%2Cb" and {x: "1"} gives "x=1".
                if (entry.getValue().contains(LIST_SEPARATOR)) {
                    stringBuilder.append(URLEncoder.encode(entry.getValue(), ENCODING));
                } else {
                    stringBuilder.append(entry.getValue());
                }
            } catch (Exception e) {
                Log.w(TAG, "Could not generate params: " + e);
            }
            // Separators go only between entries, so there is no trailing "&"; entry order follows
            // the map's iterator.
            if (iter.hasNext()) {
                stringBuilder.append(PARAM_SEPARATOR);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * The default parser yields null data; override it to map the body to T.
     */
    @Override
    public T parse(String body) {
        return null;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFailure(Exception e) {
    }


    public String getCacheKey() {
        return cacheKey;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public ApiRequest getFallbackRequest() {
        return fallbackRequest;
    }

    public ApiRequest getNextRequest() {
        return nextRequest;
    }

    public String[][] getFormFields() {
        return formFields;
    }

    public String getContentType() {
        return contentType;
    }

}
