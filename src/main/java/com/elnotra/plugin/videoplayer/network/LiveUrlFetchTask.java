/*
 * Requests a live stream URL for one camera channel and passes it to the player. Before using the
 * network, run checks three things: the requested position is still the current resource in
 * ResourceList, ApiManager has a partner and site configured, and the camera's device has a
 * channel with the requested index and a known codec. It then POSTs a form to the server's
 * createStream endpoint, writes the returned url and credentials into the channel's CameraUrl, and
 * broadcasts ACTION_CAMERA_DATA_PARSED with the position. Both the early exit and the normal end
 * call stopSelf on the owning service with this task's start id.
 */
package com.elnotra.plugin.videoplayer.network;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.elnotra.plugin.videoplayer.network.model.camera.CameraChannel;
import com.elnotra.plugin.videoplayer.network.model.camera.Device;
import com.elnotra.plugin.videoplayer.playback.CameraUrl;
import com.elnotra.plugin.videoplayer.playback.ResourceList;

import android.support.v4.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

final class LiveUrlFetchTask implements Runnable {
    final GetLiveUrlService service;
    /**
     * Passed to stopSelf(int), which stops the service only when it matches the most recent start,
     * so an older task that finishes does not stop a newer one.
     */
    int startId;
    int channelPosition;
    int channelIndex;

    public LiveUrlFetchTask(GetLiveUrlService service, int startId, int position, int channelIndex) {
        this.service = service;
        this.startId = startId;
        this.channelPosition = position;
        this.channelIndex = channelIndex;
    }

    @Override
    public void run() {
        CameraUrl cameraUrl = (CameraUrl) ResourceList.getInstance().getCurrentResource();
        // The two groups are joined with a non-short-circuit &, so both are always evaluated.
        // proceed is true only if the position is still the current one and the site config has
        // both a partner and a site.
        boolean proceed = (channelPosition >= 0 && channelIndex >= 0 && ResourceList.getInstance().getCurrentIndex() == channelPosition && cameraUrl != null )
                & (ApiManager.getInstance().getSiteConfig() != null
                && !TextUtils.isEmpty(ApiManager.getInstance().getSiteConfig().getPartner())
                && !TextUtils.isEmpty(ApiManager.getInstance().getSiteConfig().getSite()));

        Device currentDevice = null;
        // The device is the map entry whose key equals the current CameraUrl's id; if nothing
        // matches, currentDevice stays null and proceed becomes false.
        for (Map.Entry<String, Device> entry : ApiManager.getInstance().getClients().entrySet()) {
            if (cameraUrl != null && entry.getKey().equals(cameraUrl.getId())) {
                currentDevice = entry.getValue();
                break;
            }
        }

        proceed &= currentDevice != null;

        List<CameraChannel> channelList = currentDevice != null ?
                currentDevice.getCommands().getStreams().getSources().getChannels().getList() : null;
        proceed &= channelList != null && !channelList.isEmpty();

        CameraChannel tempChannel = null;
        if (proceed) {
            // Channels are matched by their own index field, not by list position: a list whose
            // channels carry indexes 2 and 5 finds channel 5 at list position 1.
            for (int i = 0; i < channelList.size(); i++) {
                if (channelList.get(i).getIndex() == channelIndex) {
                    tempChannel = channelList.get(i);
                    break;
                }
            }
            proceed &= tempChannel != null;
        }

        String codec = null;
        String size = null;
        if (proceed) {
            codec = this.service.codecMap.get(tempChannel.getCodecId());
            // A width of 640 or more selects "large": a 640-wide channel asks for large and a
            // 320-wide one for medium.
            size = tempChannel.getWidth() >= 640 ? "large" : "medium";
        }

        URLConnection httpsURLConnection = null;
        try {
            // A codec id missing from the service's codecMap also aborts here, before any
            // connection is opened.
            proceed &= codec != null;
            if (!proceed) {
                this.service.stopSelf(startId);
                return;
            }
            Uri base = Uri.parse(ApiManager.getInstance().getServerConfig().getBaseUrl());
            // Only the scheme and authority of the configured base URL are kept, and the path
            // becomes /rest/<partner>/site/<site>/media/live-video/createStream; the same /rest/
            // prefix is used to look up cookies in the WebView CookieManager.
            URL url = new URL(base.getScheme() + "://" + base.getAuthority() + "/rest/" + ApiManager
                    .getInstance().getSiteConfig().getPartner() + "/site/" + ApiManager
                    .getInstance().getSiteConfig().getSite() + "/media/live-video/createStream");
            httpsURLConnection = url.openConnection();
            httpsURLConnection.setReadTimeout(15000);
            httpsURLConnection.setConnectTimeout(15000);
            httpsURLConnection.setDoInput(true);
            // With output enabled, HttpURLConnection sends the form written below as the body of a
            // POST.
            httpsURLConnection.setDoOutput(true);
            for (String[] header : ApiManager.getInstance().getServerConfig().getHeaders()) {
                httpsURLConnection.setRequestProperty(header[0], header[1]);
            }
            httpsURLConnection.setRequestProperty("Cookie", CookieManager.getInstance()
                    .getCookie(base.getScheme() + "://" + base.getAuthority() + "/rest/"));

            Map<String, String> params = new HashMap<String, String>();
            params.put("instance", cameraUrl.getCaption());
            params.put("relay", "true");
            params.put("size", size);
            params.put("format", codec);

            OutputStream outputStream = httpsURLConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            // The body is the form built by buildQueryString with instance (the camera caption),
            // relay, size and format; closing the writer finishes the body before getResponseCode
            // sends the request.
            writer.write(this.service.buildQueryString(params));
            writer.flush();
            writer.close();
            outputStream.close();

            // A status other than 200 sends no broadcast and goes straight on to stopSelf.
            if (((HttpsURLConnection) httpsURLConnection).getResponseCode() != HttpsURLConnection.HTTP_OK) {
                // nothing is done for other response codes
            } else {
                BufferedReader sr = new BufferedReader(new InputStreamReader(httpsURLConnection.getInputStream()));
                String line;
                String response = "";
                while ((line = sr.readLine()) != null) {
                    response += line;
                }
                sr.close();

                // The result is stored on the channel-specific CameraUrl from
                // getFallbackForChannel; optString gives an empty string for any field missing
                // from the JSON.
                CameraUrl currentCameraUrl = CameraUrl.getFallbackForChannel(cameraUrl, channelIndex);
                JSONObject jsonObject = new JSONObject(response);
                currentCameraUrl.setUrl(jsonObject.optString("url"));
                currentCameraUrl.setUser(jsonObject.optString("username"));
                currentCameraUrl.setPwd(jsonObject.optString("password"));

                Intent broadcast = new Intent();
                broadcast.setAction("com.elnotra.plugin.videoplayer.network.request.ACTION_CAMERA_DATA_PARSED");
                broadcast.putExtra("position", channelPosition);
                // The broadcast carries only the position, so the URL data itself travels through
                // the CameraUrl object updated above.
                LocalBroadcastManager.getInstance(this.service).sendBroadcast(broadcast);
                if (this.service.debugEnabled)
                Log.d(GetLiveUrlService.TAG, "LIVE video url received");
            }

        } catch (Exception ex) {
            if (this.service.debugEnabled) {
                Log.e(GetLiveUrlService.TAG, "Error calling for the LIVE video url", ex);
            }
            // On any exception the channel's url, user and password are cleared and the same
            // broadcast is still sent, so listeners for that position are notified whether or not
            // the fetch worked.
            CameraUrl currentCameraUrl = CameraUrl.getFallbackForChannel(cameraUrl, channelIndex);
            try {
                currentCameraUrl.setUrl(null);
                currentCameraUrl.setUser(null);
                currentCameraUrl.setPwd(null);
            } catch (JSONException jsonException) {
                // nothing should happen here
            }
            Intent broadcast = new Intent();
            broadcast.setAction("com.elnotra.plugin.videoplayer.network.request.ACTION_CAMERA_DATA_PARSED");
            broadcast.putExtra("position", channelPosition);
            LocalBroadcastManager.getInstance(this.service).sendBroadcast(broadcast);
        } finally {
            // Disconnect runs after both success and failure, releasing the connection before the
            // service is stopped.
            if (httpsURLConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) httpsURLConnection).disconnect();
            }
        }
        this.service.stopSelf(startId);

    }
}
