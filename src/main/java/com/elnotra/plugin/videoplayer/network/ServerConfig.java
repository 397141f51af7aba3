/*
 * Parses the server part of the plugin configuration: a base URL, an action URI that is split into
 * a path prefix and an action name, and a fixed set of request headers that includes a login
 * token. ApiManager builds one from JSON. It combines the base URL and action URI into the
 * operations and updates URLs, and returns the header pairs as form fields. Parsing stops at the
 * first failure, and every field not yet set stays null.
 */
package com.elnotra.plugin.videoplayer.network;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig {

    private static final String HEADERS_KEY = "headers";
    private static final String BASE_URL_KEY = "baseUrl";
    private static final String ACTION_URI_KEY = "actionURI";

    private static final String TAG = ServerConfig.class.getName();

    private String baseUrl;
    private String actionUri;
    private String action;
    private String loginToken;
    private String[][] headers;

    /**
     * JSONException and IndexOutOfBoundsException are caught. actionURI must be at least three
     * characters long and contain "/operations", or parsing stops and later fields stay null.
     */
    public ServerConfig(JSONObject json) {
        try {
            // baseUrl is read first, so it survives a failure in the action URI parsing that
            // follows.
            this.baseUrl = json.optString(BASE_URL_KEY, "");
            // drop the first three characters, then split off the "action=" value
            // and cut the URI before "/operations"
            this.actionUri = json.optString(ACTION_URI_KEY, "").substring(3);
            // For actionURI "abc/api/operations?action=list", dropping three characters leaves
            // "/api/operations?action=list"; action becomes "list" and actionUri becomes "/api".
            this.action = actionUri.substring(actionUri.indexOf("action=") + 7);
            this.actionUri = actionUri.substring(0, actionUri.indexOf("/operations"));
            this.headers = parseHeaders(json.optString(HEADERS_KEY, ""));
        } catch (JSONException | IndexOutOfBoundsException e) {
            if (ApiManager.DEBUG) {
                Log.w(TAG, "Could not parse server data: " + e, e);
            }
        }
    }

    /**
     * Each of the nine keys is required: a missing one throws JSONException into the constructor's
     * catch, which leaves headers and loginToken null. The pairs keep this fixed order, with
     * Content-Type first. An empty string yields null without an error.
     */
    private String[][] parseHeaders(String headers) throws JSONException {
        String[][] result = null;
        if (!TextUtils.isEmpty(headers)) {
            JSONObject json = new JSONObject(headers);
            List<String[]> keyValuePairs = new ArrayList<String[]>();

            keyValuePairs.add(new String[] {ApiRequest.HEADER_CONTENT_TYPE, json.getString(ApiRequest.HEADER_CONTENT_TYPE)});
            keyValuePairs.add(new String[] {ApiRequest.HEADER_APP_KEY, json.getString(ApiRequest.HEADER_APP_KEY)});
            keyValuePairs.add(new String[] {ApiRequest.HEADER_APP_VERSION, json.getString(ApiRequest.HEADER_APP_VERSION)});
            keyValuePairs.add(new String[] {ApiRequest.HEADER_CLIENT_TYPE, json.getString(ApiRequest.HEADER_CLIENT_TYPE)});
            keyValuePairs.add(new String[] {ApiRequest.HEADER_FORMAT, json.getString(ApiRequest.HEADER_FORMAT)});
            keyValuePairs.add(new String[] {ApiRequest.HEADER_LOCALE, json.getString(ApiRequest.HEADER_LOCALE)});
            keyValuePairs.add(new String[] {ApiRequest.HEADER_LOGIN, json.getString(ApiRequest.HEADER_LOGIN)});
            keyValuePairs.add(new String[] {ApiRequest.HEADER_VERSION, json.getString(ApiRequest.HEADER_VERSION)});
            keyValuePairs.add(new String[] {ApiRequest.HEADER_TOKEN, json.getString(ApiRequest.HEADER_TOKEN)});

            // The login token is the X-login value, which also appears among the pairs above.
            this.loginToken = json.getString(ApiRequest.HEADER_LOGIN);
            this.headers = result = keyValuePairs.toArray(new String[keyValuePairs.size()][]);
        }
        return result;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getActionUri() {
        return actionUri;
    }

    public String[][] getHeaders() {
        return headers;
    }

    public String getAction() {
        return action;
    }
}
