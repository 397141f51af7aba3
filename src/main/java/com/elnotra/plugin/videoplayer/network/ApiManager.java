/*
 * Process-wide holder for the video player's network setup: server and site configuration parsed
 * from JSON, known client devices, active operations, request headers, and a Bundle of session
 * values. Callers reach it through getInstance, fill it with setServerConfig, setSiteConfig,
 * setClients and applyEventsJson, then read URLs, form fields and Bundle values back. The query id
 * is kept both in the Bundle and in SharedPreferences, so it can still be read after the Bundle
 * has lost it. The URL getters need setServerConfig first, and clear drops all state together with
 * the singleton.
 */
package com.elnotra.plugin.videoplayer.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnotra.plugin.videoplayer.sync.CameraSynchronizer;
import com.elnotra.plugin.videoplayer.sync.ClientSynchronizer;
import com.elnotra.plugin.videoplayer.sync.HistorySynchronizer;
import com.elnotra.plugin.videoplayer.network.binding.Connections;
import com.elnotra.plugin.videoplayer.network.model.camera.Device;
import com.elnotra.plugin.videoplayer.network.model.camera.DeviceGroup;
import com.elnotra.plugin.videoplayer.network.model.events.EventCommands;
import com.elnotra.plugin.videoplayer.network.operation.BaseOperation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ApiManager {

    public static final String STOP_HISTORY_EVENTS = "stop_history_events";
    public static final String GET_EVENTS_FOR_DEVICE = "get_events_for_device";
    public static final String QUERY_ID_KEY = "query_id";

    public static final String DEVICE_ID_KEY = "device_id";
    public static boolean DEBUG = false;
    private static final String TAG = ApiManager.class.getName();
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile ApiManager instance;

    private static final String PREFS_NAME = "ngaTouchScreen";
    private com.google.gson.Gson gson;
    private Map<String, Device> clients;
    private Map<String, BaseOperation> devices;
    private String operationsPath = "/operations";
    private String updatesPath = "/updates";
    private Map<String, String> headers;
    private ServerConfig serverConfig;
    private SiteConfig siteConfig;
    private Bundle bundle;

    private ApiManager() {
        headers = new HashMap<String, String>();
        gson = new com.google.gson.Gson();
        clients = new HashMap<String, Device>();
        devices = new HashMap<String, BaseOperation>();
        bundle = new Bundle();
        // The three synchronizer classes are registered with Connections under these keys every
        // time a manager is built, including after clear.
        Connections.getInstance().register("historyEvents", HistorySynchronizer.class);
        Connections.getInstance().register("client", ClientSynchronizer.class);
        Connections.getInstance().register("client.camera", CameraSynchronizer.class);
    }

    public static ApiManager getInstance() {
        ApiManager result = instance;
        if (result == null) {
            synchronized (ApiManager.class) {
                result = instance;
                if (result == null) {
                    instance = result = new ApiManager();
                }
            }
        }
        return result;
    }

    private void savePreference(Context context, String key, String value) {
        // null or empty values are stored as an empty string
        if (TextUtils.isEmpty(value)) {
            value = "";
        }

        SharedPreferences settings =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // apply makes the value visible in memory at once and writes it to disk in the background.
        editor.apply();
    }

    private String loadPreference(Context context, String key) {
        SharedPreferences settings =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        // A missing key reads as an empty string, which matches how savePreference stores null or
        // empty values.
        return settings.getString(key, "");
    }

    /**
     * A null group leaves the current clients as they are; otherwise the map is rebuilt keyed by
     * device id, so a later device with a duplicate id replaces the earlier one.
     */
    public synchronized ApiManager setClients(DeviceGroup deviceGroup) {
        if (deviceGroup != null) {
            clients.clear();
            for (Device device : deviceGroup.getItems()) {
                clients.put(device.getDeviceId(), device);
            }
        }
        return this;
    }

    /**
     * The two parsed commands go into the shared Bundle under STOP_HISTORY_EVENTS and
     * GET_EVENTS_FOR_DEVICE, where getBundleValue reads them back; input that Gson parses to null
     * leaves the Bundle unchanged.
     */
    public synchronized ApiManager applyEventsJson(String json) {
        EventCommands cmds = gson.fromJson(json, EventCommands.class);
        if (cmds != null) {
            bundle.putParcelable(ApiManager.STOP_HISTORY_EVENTS, cmds.getCommands().getStopEventUpdates());
            bundle.putParcelable(ApiManager.GET_EVENTS_FOR_DEVICE, cmds.getCommands().getEventsForDevice());
        }
        return this;
    }

    /**
     * The ServerConfig constructor swallows JSONException and IndexOutOfBoundsException, so a partly bad config leaves fields
     * null instead of throwing here.
     */
    public synchronized ApiManager setServerConfig(JSONObject config) {
        serverConfig = new ServerConfig(config);
        return this;
    }

    public String getQueryId(Context context) {
        // The in-memory Bundle wins, and the stored preference is read only when the Bundle holds
        // no non-empty query id, for example on a new instance after clear.
        String queryId = bundle.getString(QUERY_ID_KEY);
        return TextUtils.isEmpty(queryId) ? loadPreference(context, QUERY_ID_KEY) : queryId;
    }

    public void setQueryId(Context context, String queryId) {
        bundle.putString(QUERY_ID_KEY, queryId);
        savePreference(context, QUERY_ID_KEY, queryId);
    }

    public synchronized ApiManager setSiteConfig(JSONObject config) {
        siteConfig = new SiteConfig(config);
        return this;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    @SuppressWarnings("unchecked")
    public <T> T getBundleValue(String key) {
        return (T)bundle.get(key);
    }

    /**
     * The device id doubles as the query id, so it is also written to the Bundle and to
     * preferences under QUERY_ID_KEY.
     */
    public void setDeviceId(Context context, String deviceId) {
        bundle.putString(DEVICE_ID_KEY, deviceId);
        setQueryId(context, deviceId);
    }

    public synchronized Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Matches against each operation's own device id by scanning the values, not the map keys; an
     * empty id or a cleared map gives false.
     */
    public boolean hasDevice(String deviceId) {
        if (!TextUtils.isEmpty(deviceId) && devices != null) {
            Iterator<Map.Entry<String, BaseOperation>> iter = devices.entrySet().iterator();

            while (iter.hasNext()) {
                if (deviceId.equals(iter.next().getValue().getDeviceId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins the base URL, the action URI and the fixed path: base "B" with action URI "/api" gives
     * "B/api/operations". setServerConfig must come first.
     */
    public synchronized String getOperationsUrl() {
        return serverConfig.getBaseUrl() + serverConfig.getActionUri() + operationsPath;
    }

    public synchronized String getUpdatesUrl() {
        return serverConfig.getBaseUrl() + serverConfig.getActionUri() + updatesPath;
    }

    /**
     * Returns the header pairs parsed from the server config, or null before setServerConfig or
     * when the headers could not be parsed.
     */
    public synchronized String[][] getFormFields() {
        return serverConfig != null ? serverConfig.getHeaders() : null;
    }

    public String getBaseUrl() {
        return serverConfig != null ? serverConfig.getBaseUrl() : null;
    }

    public Map<String, Device>  getClients() {
        return clients;
    }

    /**
     * After this, the next getInstance call builds a new manager with empty maps and a new Bundle.
     * Callers still holding this object see null fields.
     */
    public synchronized void clear() {
        serverConfig = null;
        siteConfig = null;
        clients = null;
        gson = null;
        if (devices != null) {
            devices.clear();
            devices = null;
        }
        if (headers != null) {
            headers.clear();
            headers = null;
        }

        synchronized (ApiManager.class) {
            instance = null;
        }
    }

    public SiteConfig getSiteConfig() {
        return siteConfig;
    }

    public String getAction() {
        return serverConfig.getAction();
    }

    public Map<String, BaseOperation> getDevices() {
        return devices;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
