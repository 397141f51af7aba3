/* Stand-in for Apache Cordova 3.x (not served here): creates the config.xml plug-ins and routes exec calls to them. */
package org.apache.cordova;

import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;

public class PluginManager {
    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<String, CordovaPlugin>();
    private final CordovaWebView webView;

    PluginManager(CordovaInterface cordova, CordovaWebView webView) {
        this.webView = webView;
        // Every feature is created and initialised at once here, unlike Cordova, which creates a
        // plug-in on its first exec unless its feature asks to load on start; a class that fails
        // is skipped.
        for (Map.Entry<String, String> f : Config.features.entrySet()) {
            try {
                CordovaPlugin plugin = (CordovaPlugin) Class.forName(f.getValue()).newInstance();
                plugin.initialize(cordova, webView);
                plugins.put(f.getKey(), plugin);
            } catch (Throwable e) {
                LOG.e("PluginManager", "Skipping feature " + f.getKey() + ": " + e);
            }
        }
    }

    /** The plug-ins created from config.xml, by service name. */
    public Map<String, CordovaPlugin> getPlugins() {
        return plugins;
    }

    public void exec(String service, String action, String callbackId, String argsJson) {
        CallbackContext callback = new CallbackContext(callbackId, webView);
        CordovaPlugin plugin = plugins.get(service);
        if (plugin == null) {
            callback.sendPluginResult(new PluginResult(PluginResult.Status.CLASS_NOT_FOUND_EXCEPTION));
            return;
        }
        try {
            if (!plugin.execute(action, new JSONArray(argsJson), callback)) {
                callback.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
            }
        } catch (JSONException e) {
            callback.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, e.getMessage()));
        }
    }

    void onDestroy() {
        for (CordovaPlugin plugin : plugins.values()) {
            plugin.onDestroy();
        }
    }
}
