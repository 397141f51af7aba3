/*
 * Relays broadcasts with the MAIN_WV_TO_CARD_WV action into the activity's web view by calling
 * window.cardsdk.response with the message as its JavaScript argument. Other actions are only
 * logged at debug level, and nothing is sent while the activity has no web view.
 */
package com.elnotra.plugin.shellservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.apache.cordova.LOG;
import org.json.JSONArray;
import org.json.JSONTokener;

// Forwards messages from the main web view to the card web view
class CardBroadcastReceiver extends BroadcastReceiver {
    final WebViewActivity activity;

    CardBroadcastReceiver(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String mainWvToCardWv = "com.elnotra.plugin.shellservices.action.MAIN_WV_TO_CARD_WV";

        if (mainWvToCardWv.equals(intent.getAction())) {
            if (activity.webView != null) {
                try {
                    String jstring = intent.getStringExtra("message").toString();
                    // The extra is parsed as one JSON value, wrapped in an array and stripped of
                    // the brackets, so the payload is a JavaScript literal: {"a":1} stays {"a":1},
                    // while bare text hello becomes the quoted string "hello".
                    Object value = new JSONTokener(jstring).nextValue();
                    String wrapped = new JSONArray().put(value).toString();
                    String payload = wrapped.substring(1, wrapped.length() - 1);
                    activity.webView.loadUrl(
                            "javascript:window.cardsdk.response(" +
                                    payload +
                                    ");");
                } catch (Exception e) {
                    // Parse failures are logged here and no script is run.
                    LOG.e(WebViewActivity.TAG, String.valueOf(e.getMessage()));
                }
            }
        } else {
            Log.d(WebViewActivity.TAG, "Action: " + intent.getAction());
        }
    }
}
