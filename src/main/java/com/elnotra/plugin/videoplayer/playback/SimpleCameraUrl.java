/*
 * MediaResource with no extra fields; its URL-and-caption constructor fills port, credentials,
 * server and login with empty strings.
 */
package com.elnotra.plugin.videoplayer.playback;

import org.json.JSONObject;

public class SimpleCameraUrl extends MediaResource {
    public SimpleCameraUrl(MediaResource resource) {
        super(resource.toString());
    }

    public SimpleCameraUrl(String json) {
        super(json);
    }

    public SimpleCameraUrl(String url, String caption) {
        super(url, "", "", "", caption, "", "");
    }

    public SimpleCameraUrl(JSONObject json) {
        super(json);
    }
}
