/*
 * MediaResource variant that adds a camera name under camera_name; the URL-and-caption
 * constructors leave port, credentials, server and login as empty strings.
 */
package com.elnotra.plugin.videoplayer.playback;

import org.json.JSONException;
import org.json.JSONObject;

public class NamedCameraUrl extends MediaResource {
    public static final String PARAM_CAMERA_NAME = "camera_name";

    public NamedCameraUrl(MediaResource resource) {
        super(resource.toString());
    }

    public NamedCameraUrl(String json) {
        super(json);
    }

    public NamedCameraUrl(String url, String caption) {
        super(url, "", "", "", caption, "", "");
    }

    public NamedCameraUrl(String cameraName, String url, String caption) {
        super(url, "", "", "", caption, "", "");
        // If storing the name fails, the resource keeps its other fields and getCameraName returns
        // "".
        try {
            this.json.put("camera_name", cameraName);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public NamedCameraUrl(JSONObject json) {
        super(json);
    }

    public String getCameraName() {
        return this.json.optString("camera_name", "");
    }
}
