/*
 * Sends a channel-switch command for a device in the background. doWork looks the device up by id
 * in ApiManager's clients. When the device has live video URLs and a channel command URL,
 * sendRequest posts that URL with device and channel params through HttpRequestManager. Nothing is
 * sent for an unknown device or one missing state or command.
 */
package com.elnotra.plugin.videoplayer.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.network.ApiRequest;
import com.elnotra.plugin.videoplayer.network.HttpRequestManager;
import com.elnotra.plugin.videoplayer.network.model.camera.Device;
import com.elnotra.plugin.videoplayer.network.model.camera.DeviceState;
import com.elnotra.plugin.videoplayer.network.request.CommandRequestBuilder;
import com.elnotra.plugin.videoplayer.network.request.DeviceParamsRequest;

import java.util.Map;

public class ChannelUpdateTask extends BackgroundTask {

	public static final String DEVICE_ID_KEY = "device_id";
	public static final String FORCE_UPDATE_KEY = "force_update";
	public static final String CHANNEL_KEY = "channel";

	/**
	 * Holds only the device id and the channel. With no force_update entry, doWork reads that flag
	 * as true.
	 */
	public static Bundle buildArgs(String deviceId, int channel) {
		Bundle bundle = new Bundle();
		bundle.putString(DEVICE_ID_KEY, deviceId);
		bundle.putInt(CHANNEL_KEY, channel);
		return bundle;
	}

    public ChannelUpdateTask(Context context) {
		super(context, new Handler());
	}

	@Override
	protected void doWork(Bundle args) {
		String deviceId = args.getString(DEVICE_ID_KEY);
		boolean shouldForceUpdate = args.getBoolean(FORCE_UPDATE_KEY, true);
		// A missing channel entry reads as 0.
		int channel = args.getInt(CHANNEL_KEY);

		Device client = ApiManager.getInstance().getClients().get(deviceId);
		DeviceState state = client != null ? client.getState() : null;

		if(state != null && state.getLiveVideoUrls() != null) {
			if(client.getCommands() != null && client.getCommands().getChannelCommand() != null) {
				String commandUrl = client.getCommands().getChannelCommand().getUrl();
				sendRequest(deviceId, commandUrl, channel);
			}
		}
	}

	private void sendRequest(String deviceId, String commandUrl, int channel) {

		// An empty or null command URL sends nothing, so a device with a command object but no URL
		// is skipped silently.
		if(!TextUtils.isEmpty(commandUrl)) {
			CommandRequestBuilder builder =
					new CommandRequestBuilder(commandUrl);
			Map<String, String> params = DeviceParamsRequest.buildChannelParams(deviceId, channel);

			ApiRequest request = builder.setHeaders(params).build();
			HttpRequestManager.getInstance().execute(request);
		}
	}
}
