/* Stand-in for Apache Cordova 3.x (not served here): the app's WebView with the JS<->native exec bridge. */
package org.apache.cordova;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaWebView extends WebView {
    public PluginManager pluginManager;
    private final JSONArray messages = new JSONArray();

    public CordovaWebView(Context context) {
        super(context);
        addJavascriptInterface(new ExposedJsApi(), "_cordovaNative");
    }

    /** Queues a result for the page; cordova.js collects the queue through the bridge. */
    public void sendPluginResult(PluginResult result, String callbackId) {
        try {
            JSONObject m = new JSONObject();
            m.put("callbackId", callbackId);
            m.put("status", result.getStatus().ordinal());
            m.put("keepCallback", result.getKeepCallback());
            m.put("message", new JSONArray("[" + result.getMessage() + "]").get(0));
            synchronized (messages) {
                messages.put(m);
            }
        } catch (JSONException e) {
            LOG.e("CordovaWebView", "Bad plug-in result: " + e);
        }
    }

    /** The bridge the page reaches as window._cordovaNative. */
    public class ExposedJsApi {
        @JavascriptInterface
        public String exec(String service, String action, String callbackId, String argsJson) {
            pluginManager.exec(service, action, callbackId, argsJson);
            return retrieveJsMessages();
        }

        /** The results queued since the last call, as a JSON array; the queue is emptied. */
        @JavascriptInterface
        public String retrieveJsMessages() {
            synchronized (messages) {
                String all = messages.toString();
                while (messages.length() > 0) {
                    messages.remove(0);
                }
                return all;
            }
        }
    }
}
