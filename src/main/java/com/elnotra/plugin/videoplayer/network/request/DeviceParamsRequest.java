/*
 * Operation request for device commands, built by CommandRequestBuilder, whose response body is
 * parsed straight into one OperationResult with Gson. The static buildChannelParams prepares the
 * query map for switching a device's live video channel, using that device's live video command.
 */
package com.elnotra.plugin.videoplayer.network.request;

import android.util.Log;

import com.google.gson.Gson;
import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.network.model.OperationResult;
import com.elnotra.plugin.videoplayer.network.model.camera.Device;
import com.elnotra.plugin.videoplayer.network.model.camera.LiveVideoCommand;

import java.util.HashMap;
import java.util.Map;

public class DeviceParamsRequest extends ResponseHandler {

    private static final String CHANNEL_KEY = "channel";
    private static final String TAG = DeviceParamsRequest.class.getName();

    /**
     * Creates instance of request
     *
     * @param builder instance of request builder
     */
    protected DeviceParamsRequest(CommandRequestBuilder builder) {
        super(builder);
    }

    @Deprecated
    public static Map<String, String> buildChannelParams(final String deviceId, int channelId) {
        // Example: for channel 2 the map holds the command's method and action plus channel=2.
        Map<String, String> params = new HashMap<>();
        // Any failure in the lookup, such as an unknown id or a device without commands, leaves
        // the map empty or partly filled. The error is logged only when ApiManager.DEBUG is set,
        // and the map is still returned.
        try {
            Device device = (Device) ApiManager.getInstance().getClients().get(deviceId);
            LiveVideoCommand command = device.getCommands().getLiveVideoUrl();
            params.put("method", command.getMethod());
            params.put("action", command.getAction());
            params.put(CHANNEL_KEY, Integer.toString(channelId));
        } catch (Exception e) {
            if (ApiManager.DEBUG) {
                Log.w(TAG, "Could not generate params: " + e, e);
            }
        }
        return params;
    }

    /**
     * Use custom parsing logic for object
     */
    @Override
    public OperationResult parse(String response) {
        return parseOperation(response);
    }

    /**
     * Method to parse sent command operation
     *
     * @param response server response
     * @return parsed object
     */
    public OperationResult parseOperation(String response) {
        // A fresh Gson is built for each call. A body that is not valid JSON makes fromJson throw,
        // and an empty body yields null.
        return new Gson().fromJson(response, OperationResult.class);
    }
}
