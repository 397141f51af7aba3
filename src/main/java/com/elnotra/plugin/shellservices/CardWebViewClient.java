/*
 * Hooks the card web view's page loading. Requests whose URL contains cardsdk?json= are treated as
 * commands from the card page and answered locally, and other requests load normally. A
 * setHeaderTitle command updates the activity title, and any other command is forwarded as raw
 * JSON through the activity's broadcastCardMessage. Both run on the UI thread through posted
 * tasks, and the page gets an empty text/plain reply at once. Navigation URLs go through the
 * activity's matchesCloseUrl, and each finished page starts the activity's cookie sync.
 */
package com.elnotra.plugin.shellservices;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

class CardWebViewClient extends WebViewClient {

    final WebViewActivity activity;

    CardWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    private WebResourceResponse buildResponse(InputStream is, String mimeType) {
        return new WebResourceResponse(mimeType, "UTF-8", is);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.startCookieSync();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The result is dropped here; only shouldOverrideUrlLoading uses it to decide whether a
        // load goes ahead.
        activity.matchesCloseUrl(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse webResourceResponse;
        String cardsdkurl = "cardsdk?json=";
        String reqstr = request.getUrl().toString();

        if (reqstr.toLowerCase().contains(cardsdkurl)) {
            try {
                // The whole URL is decoded first, so …/cardsdk?json=%7B%22command%22%3A%22x%22%7D
                // becomes …/cardsdk?json={"command":"x"}, and group(0) is everything after the
                // marker.
                String jsonstring = java.net.URLDecoder.decode(reqstr, "UTF-8");
                Pattern pattern = Pattern.compile("(?<=cardsdk\\?json=).*");
                Matcher matcher = pattern.matcher(jsonstring);
                if (matcher.find()) {
                    try {
                        JSONObject jobj = new JSONObject(matcher.group(0));
                        String action = jobj.getString("command");

                        switch (action) {
                            case "setHeaderTitle":
                                String newTitle = jobj.getJSONObject("params").getString("title");
                                if (newTitle != null && !newTitle.isEmpty()) {
                                    // This method runs off the UI thread, so the title change is
                                    // posted. An empty title is ignored, while a missing params or
                                    // title throws and leads to the 400 reply.
                                    activity.runOnUiThread(new SetHeaderTitleTask(this, newTitle));
                                }
                                break;
                            default:
                                // The Matcher itself is handed over and read later on the UI
                                // thread. It is a local that is not touched again, so group(0)
                                // still holds the JSON.
                                activity.runOnUiThread(new CommandDispatchTask(this, matcher));
                        }

                        webResourceResponse = new WebResourceResponse(
                                "text/plain",
                                "UTF-8",
                                new ByteArrayInputStream("".getBytes()));
                    } catch (JSONException e) {
                        LOG.e(WebViewActivity.TAG, e.getMessage());
                        // Rethrowing sends malformed JSON or a missing command to the outer catch
                        // below.
                        throw e;
                    }
                } else {
                    // pattern not found
                    throw new Exception();
                }
            } catch (Exception e) {
                // Builds {"error":{"code":400,"message":...}}. In the no-match case the exception
                // has no message, and org.json drops a null value, so only code is present.
                String outputstr = "";
                try {
                    JSONObject jobj = new JSONObject();

                    JSONObject errorObj = new JSONObject();
                    errorObj.put("code", 400);
                    errorObj.put("message", e.getMessage());
                    jobj.put("error", errorObj);

                    outputstr = jobj.toString();
                } catch (JSONException je) {
                    // shouldn't happen but just in case
                    Log.e(WebViewActivity.TAG, je.getMessage());
                }
                webResourceResponse = new WebResourceResponse(
                        "application/json",
                        "UTF-8",
                        new ByteArrayInputStream(outputstr.getBytes()));
                webResourceResponse.setStatusCodeAndReasonPhrase(400, "json processing error");
            }
        } else {
            webResourceResponse = super.shouldInterceptRequest(view, request);
        }

        return webResourceResponse;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
        String redirectUrl = null;
        try {
            redirectUrl = URLDecoder.decode(requestUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.w(WebViewActivity.TAG, "Could not decode url: " + e);
        }
        // If decoding fails, null is passed on; a true result stops the web view from loading the
        // URL.
        return activity.matchesCloseUrl(redirectUrl);
    }
}
