/*
 * Applies a device group from the server to the playback resource list. The group is stored in
 * ApiManager. Each device is matched by id to a CameraUrl resource, and each of its live video
 * URLs updates that resource's per-channel entry with URL, credentials and an offline flag.
 * ACTION_CAMERA_PARSED is broadcast locally only after every device is handled.
 */
package com.elnotra.plugin.videoplayer.sync;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.elnotra.plugin.videoplayer.data.DataAccess;
import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.network.model.camera.Device;
import com.elnotra.plugin.videoplayer.network.model.camera.DeviceGroup;
import com.elnotra.plugin.videoplayer.network.model.camera.DeviceState;
import com.elnotra.plugin.videoplayer.network.model.camera.LiveVideoUrl;
import com.elnotra.plugin.videoplayer.playback.CameraUrl;
import com.elnotra.plugin.videoplayer.playback.ResourceList;

import java.util.List;

public class CameraSynchronizer extends SynchronizerBase{

    private static final String TAG = CameraSynchronizer.class.getName();
    public static final String ACTION_CAMERA_PARSED = "com.elnotra.plugin.videoplayer.network.request.ACTION_CAMERA_DATA_PARSED";
    private static final int DEFAULT_INDEX = 0;
    /**
     * Used only to reach LocalBroadcastManager in inject, and set only by the Context constructor.
     */
    private Context context;

    public CameraSynchronizer(Context applicationContext) {
        super(null);
        this.context = applicationContext;
    }

    public CameraSynchronizer(DataAccess source) {
		super(source);
	}

	/**
	 * Returns early when the device has no live URLs or no resource carries its id. The found flag
	 * tells a match apart, since camera keeps the last scanned resource when the loop ends without
	 * one.
	 */
	private void syncChannel(Device client) {

        DeviceState state = client.getState();

		List<LiveVideoUrl> liveVideoUrls = state.getLiveVideoUrls();

		if(liveVideoUrls == null || liveVideoUrls.isEmpty()) {
			return;
		}

        CameraUrl camera;

        int resources = ResourceList.getInstance().getResourcesCount();

        camera = null;

        boolean found = false;
        for(int index = DEFAULT_INDEX; index < resources; index++ ) {
            camera = (CameraUrl)ResourceList.getInstance().getResource(index);
            if(client != null && client.getDeviceId() != null && camera != null && client.getDeviceId().equals(camera.getId())) {
                found = true;
                break;
            }
        }

        if(!found) {
			return;
		}

		for(int c = DEFAULT_INDEX; c < liveVideoUrls.size(); c++) {
			LiveVideoUrl liveVideoUrl = liveVideoUrls.get(c);
			// Each live URL picks its entry by channel, so URLs for channels 1 and 2 update two
			// entries. A URL that is empty, or whose channel has no entry, is skipped.
			CameraUrl item = CameraUrl.getFallbackForChannel(camera, liveVideoUrl.getChannel());
			if(item != null && !TextUtils.isEmpty(liveVideoUrl.getUrl())) {

				try {
					item.setUrl(liveVideoUrl.getUrl());
                    item.setUser(liveVideoUrl.getUsername());
                    item.setPwd(liveVideoUrl.getPassword());

                    // A missing icon or status text counts as offline. Either the offline icon or
                    // the Offline text alone marks the camera offline.
                    String statusIcon = client.getState().getIcon();
                    if(statusIcon == null) {
                        statusIcon = "devStatOffline";
                    }
                    String statusText = client.getState().getStatusText();
                    if(statusText == null) {
                        statusText = "Offline";
                    }

					item.setCameraOffline(statusIcon.equals("devStatOffline") || statusText.equals("Offline"));
				} catch(Exception e) {

				}
			}
		}
	}

	@Override
	public void inject(Object... models) {
		Log.d(TAG, "Synchronizing model: camera");
		DeviceGroup clients = (DeviceGroup) models[0];
		if(clients != null) {
			ApiManager.getInstance().setClients(clients);
			for (Device client : clients.getItems()) {
				syncChannel(client);
			}

            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CAMERA_PARSED));
		}
	}
}
