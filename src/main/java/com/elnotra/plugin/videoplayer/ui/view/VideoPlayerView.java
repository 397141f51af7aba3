/*
 * Contract for a video player view: set or play a URL, expose its MediaPlayer, follow activity
 * pause and resume, prepare playback, and accept state, touch and size listeners.
 */
package com.elnotra.plugin.videoplayer.ui.view;

import android.media.MediaPlayer;

import com.elnotra.plugin.videoplayer.view.gesture.TouchEventListener;

public interface VideoPlayerView {

    void setVideoUrl(String s);

    void playVideo(String s);

    MediaPlayer getMediaPlayer();

    void onPause();

    void onResume();

    void preparePlayback();

    void setInteractionListener(VideoStateListener videostatelistener);

    void setTouchListener(TouchEventListener toucheventlistener);

    void setVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener onvideosizechangedlistener);
}
