/*
 * Routes broadcasts to the owner fragment, acting only when the intent's "position" extra equals
 * the owner's position, so each fragment reacts only to its own events. The stop action stops
 * playback, and the start action plays the attached history event. The overlay action moves the
 * zoom map views down by the broadcast offset. The camera-data action cancels the pending live URL
 * timeout, then starts, retries or fails depending on the fallback URL. Each action returns or
 * ends after its branch, so one broadcast triggers at most one branch.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;
import com.elnotra.plugin.videoplayer.DimenIds;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;
import com.elnotra.plugin.videoplayer.playback.CameraUrl;

class PlaybackEventReceiver extends BroadcastReceiver {
    final MediaHostFragment owner;

    PlaybackEventReceiver(MediaHostFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "position" extra reads as -1, so it matches only when owner.position is itself
        // -1.
        if ("com.elnotra.plugin.videoplayer.ACTION_STOP_ACTIVITIES".equals(intent.getAction())
                && intent.getIntExtra("position", -1) == owner.position) {
            owner.stopPlayback();
            return;
        }
        if ("com.elnotra.plugin.videoplayer.ACTION_START_ACTIVITIES".equals(intent.getAction())
                && intent.getIntExtra("position", -1) == owner.position) {
            owner.playHistory(intent.<CameraEvent>getParcelableExtra("history_event"));
            return;
        }
        if ("com.elnotra.plugin.videoplayer.ACTION_NAVIGATION_OVERLAY_VISIBILITY_CHANGE".equals(intent.getAction())
                && intent.getIntExtra("position", -1) == owner.position) {
            // The offset extra becomes top padding, or 0 if it is absent. Right padding comes from
            // dimension resources, and left and bottom are reset to 0.
            owner.zoomMapContainer.setPadding(0, intent.getIntExtra("zoommapview_offset", 0), owner.getResources().getDimensionPixelOffset(DimenIds.zoommap_container_padding_right), 0);
            owner.zoomLevelText.setPadding(0, intent.getIntExtra("zoommapview_offset", 0), owner.getResources().getDimensionPixelOffset(DimenIds.zoommap_text_padding_right), 0);
            return;
        }
        if ("com.elnotra.plugin.videoplayer.network.request.ACTION_CAMERA_DATA_PARSED".equals(intent.getAction())
                && intent.getIntExtra("position", -1) == owner.position) {
            // The timeout is removed first so it cannot fire after the camera data has arrived.
            owner.handler.removeCallbacks(owner.liveUrlTimeoutTask);

            CameraUrl url = CameraUrl.getFallbackForChannel(owner.camera, owner.channel);
            // A null fallback means there is no URL for this camera and channel, and it is
            // reported as an unknown error.
            if (url == null) {
                owner.onError(VideoPlayerInterfaces.ErrorCode.UNKNOWN);
                return;
            }

            // A non-empty URL starts streaming only if a live URL was requested. An empty one
            // moves on to the next channel with the connection error message.
            if (!TextUtils.isEmpty(url.getUrl())) {
                if (owner.liveUrlRequested) {
                    owner.startLiveStream();
                }
            } else {
                owner.tryNextChannel(owner.connectionErrorMessage);
            }
        }
    }
}
