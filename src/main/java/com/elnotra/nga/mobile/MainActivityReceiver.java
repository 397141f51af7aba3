/*
 * Turns three shell-services broadcast actions into calls on the main activity. Keep-alive runs a
 * keepAlive script in the web view. A card-web-view message is re-encoded and passed to
 * window.fromCardWebView. App-visibility forwards its boolean extra to appVisibility. Each action
 * is checked on its own, and an unknown action does nothing.
 */
package com.elnotra.nga.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class MainActivityReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainActivityReceiver(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handle a keep alive broadcast.
        if ("com.elnotra.plugin.shellservices.action.KEEP_ALIVE".equals(intent.getAction())) {
            // With no web view the broadcast is dropped, not queued.
            if (activity.appView != null) {
                activity.appView.loadUrl("javascript: angular.element(document).injector().get('cordovaMaster').keepAlive(true);");
            }
        }

        // Forward card web view messages to the main webview.
        if ("com.elnotra.plugin.shellservices.action.CARD_WV_TO_MAIN_WV".equals(intent.getAction())) {
            if (activity.appView != null) {
                try {
                    // The message is never pasted in raw; it must parse as JSON, so text that is
                    // not a JSON value is logged and not run.
                    activity.appView.loadUrl("javascript:window.fromCardWebView(" + toJsLiteral(intent.getStringExtra("message").toString()) + ");");
                } catch (JSONException e) {
                    Log.w(MainActivity.TAG, "Card web view message is not valid JSON", e);
                }
            }
        }

        if ("com.elnotra.plugin.shellservices.action.APP_VISIBILITY".equals(intent.getAction())) {
            // A missing extra defaults to false.
            activity.appVisibility(intent.getBooleanExtra("message", false));
        }
    }

    // Parse the message as a JSON value and write it back out as a JavaScript literal.
    private static String toJsLiteral(String message) throws JSONException {
        // nextValue reads only the first JSON value, so for the input 1 2 the result is 1 and the
        // rest is ignored.
        Object value = new JSONTokener(message).nextValue();
        // A string is re-quoted with escaping. Objects, arrays, numbers, booleans and null print
        // through toString, which gives JSON text for JSONObject and JSONArray.
        String literal = (value instanceof String) ? JSONObject.quote((String) value) : String.valueOf(value);
        return literal.replace("%", "\\u0025");
    }
}
