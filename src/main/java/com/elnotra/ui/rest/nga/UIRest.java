package com.elnotra.ui.rest.nga;

import android.util.Log;

import com.elnotra.platform.EnableListener;
import com.elnotra.platform.PlatformApi;
import com.elnotra.platform.PlatformManager;
import com.elnotra.platform.StringValueListener;
import com.elnotra.rest.ContextConnector;
import com.elnotra.rest.RestResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova plug-in "UIRest": owns the in-app UI REST service. It creates AndroidUIRestService off the
 * UI thread, hands it the platform's token callbacks, and answers the page's REST calls in-process,
 * so local routes run here and every other path passes through to the gateway.
 * <p>
 * Action "request", argument {method, path, query: {name: value}, headers: {name: value}, body}:
 * the result is {status, headers: {name: value}, body}.
 */
public class UIRest extends CordovaPlugin implements StringValueListener, EnableListener {

    static final String TAG = "UIRest";

    private Future<AndroidUIRestService> service;
    private volatile ContextConnector connector;
    private PlatformApi platform;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        platform = PlatformManager.getInstance(webView.getContext());
        platform.addStringListener(this);
        platform.addEnableListener(this);
        createService();
    }

    /** The service reads the gateway in its constructor: never on the UI thread. */
    private void createService() {
        service = cordova.getThreadPool().submit(new Callable<AndroidUIRestService>() {
            @Override
            public AndroidUIRestService call() throws Exception {
                return new AndroidUIRestService(cordova.getActivity());
            }
        });
    }

    /**
     * The service once created; throws when it could not be created (e.g. gateway unreachable). A
     * call after such a failure creates it again.
     */
    synchronized AndroidUIRestService getService() throws Exception {
        if (service.isDone()) {
            try {
                service.get();
            } catch (ExecutionException e) {
                createService();
            }
        }
        return service.get();
    }

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if (!"request".equals(action)) {
            return false;
        }
        final JSONObject request = args.getJSONObject(0);
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, invoke(request)));
                } catch (Exception e) {
                    Log.e(TAG, "UI REST request failed", e);
                    callbackContext.error(String.valueOf(e.getMessage()));
                }
            }
        });
        return true;
    }

    JSONObject invoke(JSONObject request) throws Exception {
        if (connector == null) {
            synchronized (this) {
                if (connector == null) {
                    connector = new ContextConnector("/rest", getService());
                }
            }
        }
        String body = request.optString("body", null);
        RestResponse response = connector.invoke(request.optString("method", "GET"), false, request.getString("path"),
                pairs(request.optJSONObject("query")), pairs(request.optJSONObject("headers")),
                body == null ? null : body.getBytes("UTF-8"));
        JSONObject headers = new JSONObject();
        if (response.getHeaders() != null) {
            for (Map.Entry<String, Object> header : response.getHeaders().entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    headers.put(header.getKey(), header.getValue().toString());
                }
            }
        }
        JSONObject result = new JSONObject();
        result.put("status", response.getStatus());
        result.put("headers", headers);
        result.put("body", response.getBodyAsString());
        return result;
    }

    private static String[][] pairs(JSONObject object) throws JSONException {
        List<String[]> list = new ArrayList<String[]>();
        if (object != null) {
            for (Iterator<String> keys = object.keys(); keys.hasNext();) {
                String key = keys.next();
                list.add(new String[] { key, object.getString(key) });
            }
        }
        return list.toArray(new String[list.size()][]);
    }

    @Override
    public void onPrimaryChanged(String value) {
    }

    /** The activity is going: the plug-in leaves the platform and the service stops polling the gateway. */
    @Override
    public void onDestroy() {
        platform.removeStringListener(this);
        platform.removeEnableListener(this);
        AndroidUIRestService ready = readyService();
        if (ready != null) {
            ready.stopPolling();
        }
    }

    /** The service if it is ready, else null (a service still being created reads the token itself). */
    private AndroidUIRestService readyService() {
        try {
            return service.isDone() ? service.get() : null;
        } catch (Exception e) {
            Log.w(TAG, "No UI REST service", e);
            return null;
        }
    }

    @Override
    public void onSecondaryChanged(String authToken) {
        AndroidUIRestService ready = readyService();
        if (authToken != null && ready != null) {
            ready.onAuthToken(authToken);
        }
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        AndroidUIRestService ready = readyService();
        if (enabled && ready != null) {
            ready.platformServicesReady();
        }
    }
}
