/*
 * Adapts a MediaPlayer to MediaController.MediaPlayerControl so a stock media controller can drive
 * it; position, duration and playing state read as 0 or false when no player was given.
 */
package com.elnotra.plugin.videoplayer.ui.view;

import android.media.MediaPlayer;
import android.widget.MediaController;

public class MediaPlayerControlAdapter implements MediaController.MediaPlayerControl
{
    private MediaPlayer mediaPlayer;

    public MediaPlayerControlAdapter(MediaPlayer player) {
        this.mediaPlayer = player;
    }

    /**
     * The controller is always told it may pause and seek in both directions, and buffering is
     * always reported as 0 percent.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 1;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    /**
     * Acts as a toggle rather than a plain pause: a playing player is paused and any other is
     * started, so the controller's pause button also resumes.
     */
    @Override
    public void pause() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
        else
            mediaPlayer.start();
    }

    @Override
    public void seekTo(int i) {
        if (mediaPlayer != null)
            mediaPlayer.seekTo(i);
    }

    @Override
    public void start() {
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    public void doNothing() {
    }
}
