/*
 * Loads a history-playback session from five positional JavaScript arguments and then opens the
 * media host screen. Argument 0 is the server config, 1 is the client object holding "cameraList",
 * 2 is the event set, 3 is a strings JSON text and 4 is the site config. The ApiManager singleton
 * is cleared and refilled first, because the selected camera index, login token, events range and
 * locale are all read back from it afterwards. The player then saves cameras, events and segments
 * and registers the cameras, and static activity state is set before the intent is started. Any
 * exception skips the remaining steps and is logged only when debuggable.
 */
package com.elnotra.plugin.videoplayer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.network.model.camera.DeviceGroup;
import com.elnotra.plugin.videoplayer.playback.ResourceList;
import com.elnotra.plugin.videoplayer.provider.NgaProvider;
import com.elnotra.plugin.videoplayer.ui.activity.BaseKeepAliveActivity;
import com.elnotra.plugin.videoplayer.ui.activity.MediaHostActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores cameras and history events, then opens the media host screen.
 */
@SuppressWarnings({"Convert2streamapi", "WeakerAccess", "unchecked"})
class PlayHistoryRunnable implements Runnable {
    // -------------------------------------------------------------------------
    // Members & Constants
    // -------------------------------------------------------------------------
    final JSONArray args;
    // Shared plugin object that supplies the Cordova activity, the web view, the debuggable flag
    // and the save, parse and register helpers used below.
    final VideoPlayer player;

    PlayHistoryRunnable(VideoPlayer player, JSONArray args) {
        this.player = player;
        this.args = args;
    }

    // -------------------------------------------------------------------------
    // Implements Runnable
    // -------------------------------------------------------------------------

    @Override
    public void run() {
        try {
            // The application context is used for database work, while the activity itself is used
            // below to build and start the intent.
            Context context = player.cordova.getActivity().getApplicationContext();
            // Called before any of the player's save methods run.
            NgaProvider.ensureDatabase(context);
            JSONObject server_config = args.getJSONObject(0);
            JSONObject clients = args.getJSONObject(1);
            org.json.JSONArray pictures = null;
            if (clients != null) {
                // getJSONArray throws when "cameraList" is missing, which ends run through the
                // catch before any state changes.
                pictures = clients.getJSONArray("cameraList");
            }
            JSONObject eventSet = args.getJSONObject(2);

            // The events array is parsed into event objects below, while historyObject goes to
            // ApiManager as raw JSON text.
            org.json.JSONArray resultsArray = eventSet.getJSONArray("historyEvents");
            JSONObject historyObject = eventSet.getJSONObject("historyObject");


            // optString yields an empty string instead of throwing when argument 3 is absent, so
            // the screen still opens.
            String temp = args.optString(3);
            JSONObject site_conf = args.getJSONObject(4);
            Gson gson = new Gson();
            // Gson maps the whole client object, including its camera list, onto DeviceGroup.
            DeviceGroup dg = gson.fromJson(clients.toString(), DeviceGroup.class);
            // Cleared before the fluent setters so the singleton holds only this call's
            // configuration.
            ApiManager.getInstance().clear();
            ApiManager.getInstance()
                    .setServerConfig(server_config)
                    .setClients(dg)
                    .setSiteConfig(site_conf)
                    .applyEventsJson(historyObject.toString());


            // Read after the setters above, so it reflects argument 4; with an index of 2,
            // ResourceList starts at 2 and the camera id at position 2 is used for events and
            // segments.
            int startIndex = ApiManager.getInstance().getSiteConfig().getSelectedCameraIndex();
            ResourceList.getInstance().reset(startIndex);

            player.savePictures(context, pictures);

            String mSelectedCameraId = player.getIdAt(pictures, startIndex);
            // The same camera id is used for parsing the events and for saving their segments, so
            // both refer to the selected camera.
            List events = player.parseEvents(resultsArray, mSelectedCameraId);
            player.saveEvents(context, events);
            player.saveSegments(context, events, mSelectedCameraId);

            player.registerCameras(pictures, ApiManager.getInstance().getServerConfig().getLoginToken());
            // These static setters must run before startActivity so MediaHostActivity can read
            // them when it starts.
            BaseKeepAliveActivity.setWebView(player.webView);
            MediaHostActivity.loadEventsRange(ApiManager.getInstance().getSiteConfig().getEventsRange());
            MediaHostActivity.setLocale(ApiManager.getInstance().getSiteConfig().getLocale());
            Intent picturesIntent = new Intent(player.cordova.getActivity(), MediaHostActivity.class);
            picturesIntent.putExtra("jsonStrings", temp);
            player.cordova.getActivity().startActivity(picturesIntent);

        } catch (Exception e) {
            // Nothing is reported back to JavaScript, and the screen is not opened after a
            // failure.
            if (player.debuggable) Log.w(VideoPlayer.TAG, "execute:", e);
        }
    }

}
