/*
 * Shows a picture for one camera. It reads four string arguments (file path, URL, device id,
 * camera name), splits the URL into user name, password, host and port for debug logging, and then
 * launches IcPictureViewActivity with the URL exactly as given. Any exception is logged only when
 * debuggable.
 */
package com.elnotra.plugin.videoplayer;

import android.net.Uri;
import android.util.Log;

import com.elnotra.plugin.videoplayer.ui.activity.old.IcPictureViewActivity;

import org.json.JSONArray;

/**
 * Case value for a showpic intent.
 *
 */
@SuppressWarnings("Convert2streamapi")
class ShowPictureRunnable implements Runnable {
    // -------------------------------------------------------------------------
    // Members & Constants
    // -------------------------------------------------------------------------

    final JSONArray args;
    /**
     * Shared plugin object supplying the activity, web view and debuggable flag.
     */
    final VideoPlayer player;

    // -------------------------------------------------------------------------
    //
    // -------------------------------------------------------------------------

    ShowPictureRunnable(VideoPlayer player, JSONArray args) {
        this.player = player;
        this.args = args;

    }

    // -------------------------------------------------------------------------
    // Implements Runnable
    // -------------------------------------------------------------------------

    @Override
    public void run() {
        if (player.debuggable) Log.d(VideoPlayer.TAG, "show pic");
        try {
            // Each argument defaults to an empty string through optString when absent.
            String file_path = args.optString(0);
            String url = args.optString(1);
            String deviceID = args.optString(2);
            String cameraName = args.optString(3);

            int port_int;
            String port;
            String username;
            String password;
            String host;

            Uri urlUri = Uri.parse(url);
            String userinfo = urlUri.getUserInfo();
            if (userinfo != null) {
                // The split is at the first colon, so "u:p:q" gives user name "u" and password
                // "p:q"; user info with no colon becomes the user name with an empty password.
                if (userinfo.contains(":")) {
                    username = userinfo.substring(0, userinfo.indexOf(":"));
                    password = userinfo.substring(userinfo.indexOf(":") + 1, userinfo.length());
                } else {
                    username = userinfo;
                    password = "";
                }
            } else {
                username = "";
                password = "";
            }
            host = urlUri.getHost();

            // getPort returns -1 when the URL has no explicit port, which is turned into an empty
            // string below.
            port_int = urlUri.getPort();

            if (port_int != -1) {
                port = String.valueOf(port_int);
            } else {
                port = "";
            }

            // String.valueOf turns a null host into "null" for the log, since a URL without a host
            // makes getHost return null.
            if (player.debuggable) {
                Log.d(VideoPlayer.TAG, port);
                Log.d(VideoPlayer.TAG, username);
                Log.d(VideoPlayer.TAG, file_path);
                Log.d(VideoPlayer.TAG, String.valueOf(host));
            }

            // The full URL is passed on as given, with the camera name of argument 3 as the title and
            // the file path of argument 0 as the caption; showpic passes no strings JSON.
            IcPictureViewActivity.launch(player.cordova.getActivity(), cameraName, url, file_path, null, player.webView, "javascript: angular.element(document).injector().get('cordovaMaster').keepAlive(_forced_);");
        } catch (Exception e) {
            // No error is reported to JavaScript; the picture screen just does not open.
            if (player.debuggable) Log.w(VideoPlayer.TAG, "execute:", e);
        }
    }
}
