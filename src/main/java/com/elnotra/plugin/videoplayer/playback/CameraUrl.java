/*
 * Extends the MediaResource JSON with camera fields: capture URLs, an id, a channel, an MJPEG URL,
 * and offline and unknown flags. When the loaded JSON has an MJPEG URL, afterLoad attaches a
 * fallback CameraUrl that plays it, so resources form a chain through getFallBackResource.
 * getFallbackForChannel walks that chain to a channel's entry after refreshing the URL and
 * credentials from UrlCache. resetCameraUrls blanks the URL of the entries for channels 1, 2 and
 * onward.
 */
package com.elnotra.plugin.videoplayer.playback;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraUrl extends MediaResource {
    public static final String PARAM_CAPTURE_PHOTO_URL = "capturePhotoUrl";
    public static final String PARAM_CAPTURE_VIDEO_URL = "captureVideoURL";
    public static final String PARAM_CHANNEL = "channel";
    public static final String PARAM_ID = "id";
    public static final String PARAM_MJPEG_URL = "mjpegUrl";
    public static final String PARAM_OFFLINE = "offline";
    public static final String PARAM_UNKNOWN = "unknown";

    public CameraUrl(MediaResource resource) {
        super(resource.toString());
    }

    public CameraUrl(String json) {
        super(json);
    }

    /**
     * The base constructor used here skips afterLoad, so it is called last, once the camera keys
     * exist. Blank capture URLs get the placeholder "javascript: ;", which matches their getter
     * defaults, and a blank MJPEG URL becomes "" so that no fallback is added. A failed put leaves
     * an empty JSON object.
     */
    public CameraUrl(String url, String port, String user, String pwd, String captureVideoUrl, String capturePhotoUrl, String caption, String id, String mjpegUrl, int channel, String server, String xLogin) {
        super(url, port, user, pwd, caption, server, xLogin);
        try {
            json.put(PARAM_ID, id);
            String value = captureVideoUrl;
            if (captureVideoUrl == null || TextUtils.isEmpty(captureVideoUrl.trim())) {
                value = "javascript: ;";
            }
            json.put(PARAM_CAPTURE_VIDEO_URL, value);
            value = capturePhotoUrl;
            if (capturePhotoUrl == null || TextUtils.isEmpty(capturePhotoUrl.trim())) {
                value = "javascript: ;";
            }
            json.put(PARAM_CAPTURE_PHOTO_URL, value);
            value = mjpegUrl;
            if (mjpegUrl == null || TextUtils.isEmpty(mjpegUrl.trim())) {
                value = "";
            }
            json.put(PARAM_MJPEG_URL, value);
            json.put(PARAM_CHANNEL, channel);
        } catch (JSONException e) {
            e.printStackTrace();
            this.json = new JSONObject();
        }
        afterLoad();
    }

    public CameraUrl(JSONObject json) {
        super(json);
    }

    /**
     * Walks the fallback chain starting at {@code source} and returns the entry for the given channel,
     * refreshing its credentials from the cache when a matching persisted URL exists.
     */
    public static CameraUrl getFallbackForChannel(CameraUrl source, int channel) {
        CameraUrl result = null;
        if (source != null) {
            if (source != null) {
                // UrlCache ignores the context, so null is passed. A cached entry is used only
                // when its channel equals the requested one, and its URL, user and password then
                // overwrite those of source in place.
                UrlCache urlCache = UrlCache.getPersistedUrl(null, source.getId());
                if (urlCache != null && urlCache.getCameraUrl().getChannel() == channel) {
                    try {
                        source.setUrl(urlCache.getCameraUrl().getUrl());
                        source.setUser(urlCache.getCameraUrl().getUser());
                        source.setPwd(urlCache.getCameraUrl().getPwd());
                    } catch (JSONException e) {}
                }
            }
            result = source;
            // A differing channel moves the search on to the fallback, and the search ends with
            // null after the last link; the MJPEG fallback from afterLoad copies its parent's
            // channel.
            if (source.getChannel() != channel)
                result = getFallbackForChannel((CameraUrl) source.getFallBackResource(), channel);
        }
        return result;
    }

    public static void resetCameraUrls(CameraUrl cameraUrl) {
        // Channels are tried from 1 upward; the loop stops at the first number with no entry in
        // the chain, so channels past a gap stay untouched.
        int i = 1;
        for (CameraUrl fallback = getFallbackForChannel(cameraUrl, 1); fallback != null; fallback = getFallbackForChannel(cameraUrl, i)) {
            try {
                fallback.setUrl("");
            } catch (JSONException e) {}

            i++;
        }
    }

    /** Adds a fallback resource that plays the MJPEG stream, if one is set. */
    @Override
    protected void afterLoad() {
        // The copy's url is set to the MJPEG URL and its mjpegUrl key is removed, so its own
        // afterLoad adds nothing and the chain stops after one link. super.setFallBackResource is
        // called so the override does not write mjpegUrl back. This method runs from the
        // MediaResource constructors, before any CameraUrl constructor body.
        if ((this.json != null) && (getMjpegUrl().length() > 0))
            try {
                JSONObject fallbackJson = new JSONObject(this.json.toString());
                fallbackJson.put("url", getMjpegUrl());
                fallbackJson.remove("mjpegUrl");
                super.setFallBackResource(new CameraUrl(fallbackJson.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
                this.json = new JSONObject();
            }
    }

    public String getCapturePhotoUrl() {
        return this.json.optString("capturePhotoUrl", "javascript: ;");
    }

    public String getCaptureVideoURL() {
        return this.json.optString("captureVideoURL", "javascript: ;");
    }

    public int getChannel() {
        // A missing channel key reads as 1, which is the first channel resetCameraUrls tries.
        return this.json.optInt("channel", 1);
    }

    public String getId() {
        return this.json.optString("id", "");
    }

    public String getMjpegUrl() {
        return this.json.optString("mjpegUrl", "");
    }

    public boolean isCameraOffline() {
        return this.json.optBoolean("offline", false);
    }

    public boolean isCameraUnknown() {
        return this.json.optBoolean("unknown", false);
    }

    public void setCameraOffline(boolean offline) {
        try {
            this.json.put("offline", offline);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setCameraUnknown(boolean unknown) {
        try {
            this.json.put("unknown", unknown);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also stores the fallback's URL as this camera's mjpegUrl; resource must be non-null because
     * its URL is read.
     */
    @Override
    public void setFallBackResource(MediaResource resource) {
        super.setFallBackResource(resource);
        try {
            this.json.put("mjpegUrl", resource.getUrl());
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
