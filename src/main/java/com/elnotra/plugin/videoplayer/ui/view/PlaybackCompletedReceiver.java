/*
 * Broadcast receiver that, on the clip-playback-completed action, puts the controller view into
 * its finished state: progress updates are suppressed, the play button shows a replay icon, and
 * the seek bar is pinned to its end.
 */
package com.elnotra.plugin.videoplayer.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnotra.plugin.videoplayer.DimenIds;
import com.elnotra.plugin.videoplayer.RawIds;

class PlaybackCompletedReceiver extends BroadcastReceiver
{

    PlaybackCompletedReceiver(VideoClipControllerView videoclipcontrollerview)
    {
        super();
        clipView = videoclipcontrollerview;
    }

    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        if("com.elnotra.plugin.videoplayer.ACTION_CLIP_PLAYBACK_COMPLETED".equals(s) && clipView.mediaPlayer != null)
        {
            clipView.ignoreUpdates = true;
            // The replay bitmap is scaled to a square, using the history button icon size for both
            // width and height.
            clipView.playPauseButton.setImageBitmap(clipView.imageHelper.getScaledBitmap(clipView.getContext(), RawIds.player_replay, clipView.getResources().getDimensionPixelOffset(DimenIds.multimedia_history_button_icon_size), clipView.getResources().getDimensionPixelOffset(DimenIds.multimedia_history_button_icon_size)));
            clipView.seekBar.setProgress(clipView.seekBar.getMax());
        }
    }

    final VideoClipControllerView clipView;
}
