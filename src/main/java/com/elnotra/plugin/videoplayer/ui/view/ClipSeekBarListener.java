/*
 * Links the clip controller's seek bar to its media player: user drags seek the player live, the
 * dragging flag is set for the length of each touch, and a finished drag refreshes progress, may
 * resume playback and notifies the control listener.
 */
package com.elnotra.plugin.videoplayer.ui.view;

import android.widget.SeekBar;

class ClipSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    ClipSeekBarListener(VideoClipControllerView videoclipcontrollerview) {
        super();
        clipView = videoclipcontrollerview;
    }

    public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // Only user-made changes seek, so programmatic setProgress calls never move the player.
        if(clipView.mediaPlayer != null && flag)
        {
            // Progress is read as thousandths of the duration, e.g. progress 250 of a 60000 ms
            // clip seeks to 15000 ms; the long product keeps long clips from overflowing int.
            long l = ((long)clipView.mediaPlayer.getDuration() * (long)i) / 1000L;
            clipView.mediaPlayer.seekTo((int)l);
            if(clipView.timeView != null)
                clipView.timeView.setText(clipView.formatTime((int)l));
        }
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
        clipView.dragging = true;
    }

    /**
     * Playback resumes after a drag unless the bar is at its maximum. ignoreUpdates is cleared before
     * starting, and the listener hears about every finished drag.
     */
    public void onStopTrackingTouch(SeekBar seekbar)
    {
        clipView.dragging = false;
        clipView.updateProgress();
        if(clipView.mediaPlayer != null && !clipView.mediaPlayer.isPlaying() && clipView.seekBar.getProgress() != clipView.seekBar.getMax())
        {
            clipView.ignoreUpdates = false;
            clipView.mediaPlayer.start();
        }
        clipView.updatePlayButton();
        if(clipView.controlListener != null)
            clipView.controlListener.onAction();
    }

    final VideoClipControllerView clipView;
}
