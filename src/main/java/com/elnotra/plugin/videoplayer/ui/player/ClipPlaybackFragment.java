/*
 * Plays a recorded clip with MediaPlayer on a MediaVideoSurfaceView and serves as the player
 * control for MediaController. onViewCreated builds the surface, whose creation triggers
 * connectAndPlay; that reports CONNECTING, sets request headers and prepares the player
 * asynchronously. onPrepared reports CONNECTED and BUFFERING and starts playback, and PLAYING
 * follows from onVideoSizeChanged or onBufferingUpdate once the video has a size. Player errors
 * map to UNSUPPORTED_FORMAT or start a ClipDownloadTask to classify the failure; any reported
 * error tears the player down through releaseResources, and start() then retries by calling
 * connectAndPlay again.
 */
package com.elnotra.plugin.videoplayer.ui.player;

import android.support.annotation.Nullable;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.elnotra.module.vpm.utils.DummyZoomMath;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.StatusCode;

import com.elnotra.plugin.videoplayer.network.ApiManager;
import com.elnotra.plugin.videoplayer.playback.CameraEvent;
import com.elnotra.plugin.videoplayer.ui.view.render.MediaVideoSurfaceView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that plays a recorded clip from the server.
 * Uses <code>android.media.MediaPlayer</code> as back-bone.
 */
public class ClipPlaybackFragment extends BaseVideoFragment implements MediaController.MediaPlayerControl, MediaPlayerListeners {

	static final String TAG9 = ClipPlaybackFragment.class.getName();
	
	/**
	 * Local broadcast sent from onCompletion when the clip ends.
	 */
	public static final String ACTION_PLAYBACK_COMPLETED = "com.elnotra.plugin.videoplayer.ACTION_CLIP_PLAYBACK_COMPLETED";

	/**
	 * Created in connectAndPlay and set to null by releaseResources; the control methods return 0
	 * or false while it is null.
	 */
	private MediaPlayer mediaPlayer = null;
    private ClipDownloadTask downloadTask;
	private MediaController mediaController;
	private int bufferPercent = 0;
	
	/**
	 * The resource goes into the arguments under RESOURCE_KEY, which onCreate reads when there is
	 * no saved state.
	 */
	public static ClipPlaybackFragment newInstance(CameraEvent resource) {
		
		ClipPlaybackFragment fragment = new ClipPlaybackFragment();
		Bundle args = new Bundle();
		args.putParcelable(RESOURCE_KEY, resource);
		fragment.setArguments(args);
		return fragment;
	}
	
    /**
     * Creates the media player and registers this fragment as its listener.
     */
    private void initPlayer() {
        // Each call makes a new player with this fragment registered for completion, prepare,
        // error, size and buffering events.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);			
    }
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View result = super.onCreateView(inflater, container, savedInstanceState);
		result.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return result;
	}

    @Override
	protected void connectAndPlay() {
        super.connectAndPlay();
        // super.connectAndPlay may have reported NO_INTERNET, which sets errorOccurred and skips
        // playback.
        if (!errorOccurred) {
            initPlayer();
            if (surfaceView != null) {
				((MediaVideoSurfaceView)surfaceView).setPlayerSurface(mediaPlayer);
                // CONNECTING arms the 30-second timeout; it stays armed through CONNECTED and
                // BUFFERING until PLAYING is reported.
                reportStatus(StatusCode.CONNECTING);
                try {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Headers sent with the media request: a flag allowing cross-domain redirects,
                    // the CookieManager cookies for the base URL, and the configured headers whose
                    // names are in ALLOWED_HEADERS.
                    headers.put("android-allow-cross-domain-redirect", "1");
                    // set cookies
                    headers.put("Cookie", CookieManager.getInstance().getCookie(ApiManager.getInstance().getServerConfig().getBaseUrl()));
                    List<String> allowedHeaders = Arrays.asList(ALLOWED_HEADERS);

                    //set headers
                    for (String[] headerArr : ApiManager.getInstance().getServerConfig().getHeaders()) {
                        if (allowedHeaders.contains(headerArr[0])) {
                            headers.put(headerArr[0], headerArr[1]);
                            if (debug) Log.d(TAG9, headerArr[0] + ":***");
                        }
                    }

                    Uri srv = Uri.parse(ApiManager.getInstance().getServerConfig().getBaseUrl());

                    if (debug) Log.d(TAG9, "historyEvent url:" + resource.getMediaUrl());
                    if (debug) Log.d(TAG9, "Url for Mediaplayer:" + Uri.parse(srv.getScheme() + "://" + srv.getAuthority() + resource.getMediaUrl()));

                    // The media URL is the scheme and authority of the base URL plus the clip
                    // path, so a path in the base URL is not used here, unlike in onCreateView.
                    mediaPlayer.setDataSource(getActivity(), Uri.parse(srv.getScheme() + "://" + srv.getAuthority() + resource.getMediaUrl()), headers);
                    // Returns at once; the player calls onPrepared or onError later.
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    if (debug) Log.d(TAG9, "Error", e);
                    reportError(ErrorCode.ERROR_PLAYING);
                }
				
			} else {
				// Without a surface there is nothing to render into, so playback is abandoned as
				// UNKNOWN.
				reportError(ErrorCode.UNKNOWN);
			}
        }
	}

	@Override
	protected void onSurfaceChanged(int width, int height) {
		super.onSurfaceChanged(width, height);

        if (mediaPlayer != null) {
            int videoHeight = mediaPlayer.getVideoHeight();
            int videoWidth = mediaPlayer.getVideoWidth();

            // Example: a 1920x1080 video has aspect 1.78. If zoomMath.getRatio() is 1.5, the
            // aspect is larger, so wRatio = 1.5 / 1.78 = 0.84 and hRatio = 1.5; with a ratio of
            // 2.0, wRatio stays 1 and hRatio is 1.78. Sizes come from the player, not from the
            // arguments.
            float wRatio = 1.0f;
            float hRatio = 1.0f;

            // Until the player knows the video size both are 0, and the scale is left unchanged.
            if (videoHeight != 0  && videoWidth != 0) {
                float videoAspect = (float) videoWidth / videoHeight;
                hRatio = videoAspect;
                if (videoAspect > zoomMath.getRatio()) {
                    wRatio = zoomMath.getRatio() / videoAspect;
                    hRatio = zoomMath.getRatio();
                }

                ((MediaVideoSurfaceView) surfaceView).getVideoRender().setScaleRatio(hRatio, wRatio);
				// Video 720 pixels tall or more is flagged as HD to zoomMath.
				zoomMath.setHDVideo(videoHeight >= 720);
            }
        }
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // PREPARED is reported before the surface exists; the other statuses follow once playback
        // starts.
        reportStatus(StatusCode.PREPARED);
        try {
			// Uses a DummyZoomMath when none was injected through setZoomMath.
			zoomMath = zoomMath != null ? zoomMath : new DummyZoomMath();
			zoomMath.setInverseX(false);
			// zoomMath and aspectRatioListener are passed to the surface only here, so setting
			// them later does not reach this surface; the surface listener then calls
			// connectAndPlay once the surface is created.
			surfaceView = new MediaVideoSurfaceView(getActivity(), zoomMath);
            ((PlayerSurfaceHost)surfaceView).setAspectRatioListener(aspectRatioListener);
            ((PlayerSurfaceHost)surfaceView).setSurfaceEventsListener(surfaceListener);
            FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            surfaceView.setLayoutParams(lparams);
            ((ViewGroup)view).addView(surfaceView);
        } catch (Exception e) {
            if (debug) Log.d(TAG9, "Error", e);
            reportError(ErrorCode.UNKNOWN);
			// On failure the touch forwarder is not attached.
			return;
        }
        getView().setOnTouchListener(new SurfaceTouchForwarder(this));
    }


	
	/**
	 * Runs on pause and on every reported error: cancels the classifying download, then stops and
	 * frees the player.
	 */
	@Override
	public void releaseResources() {
		super.releaseResources();

        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }

        try {
			if (mediaPlayer != null) {
				try {
					mediaPlayer.pause();
					// pause and stop throw IllegalStateException in player states that do not
					// allow them; that is logged and release still runs.
					mediaPlayer.stop();
				} catch (IllegalStateException e) {
					if (debug) Log.e(TAG9, "Exception on stopping video:", e);
				}
				mediaPlayer.release();
				mediaPlayer = null;
				
				if (mediaController != null) {
					mediaController.setEnabled(false);
					mediaController.hide();
					mediaController = null;
				}
			}
		} catch (Exception e) {
			if (debug) Log.e(TAG9, "Exception on closing video:", e);
		}
	}


    /*
     * Implementing MediaController callbacks
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition(): 0 ;
    }

    @Override
    public int getDuration() {
        // Reports 0 until playback has reached PLAYING.
        return mediaPlayer != null && lastStatus == StatusCode.PLAYING ? mediaPlayer.getDuration() : 0 ;
    }

    @Override
    public boolean isPlaying() {
        return  mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (debug && percent != bufferPercent) Log.d(TAG9, "buffered: " +  percent + "%");
        this.bufferPercent = percent;
        // Switches BUFFERING to PLAYING once more than 20 percent is buffered and the video has a
        // size; for example 21 percent passes, 20 does not.
        if (mediaPlayer != null && lastStatus == StatusCode.BUFFERING
                && this.bufferPercent > 20 && mediaPlayer.getVideoWidth() != 0 && mediaPlayer.getVideoHeight() != 0) {
            reportStatus(StatusCode.PLAYING);
        }
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        // Nothing is broadcast when detached from the activity.
        if (this.getActivity() != null) {
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					new Intent(ACTION_PLAYBACK_COMPLETED));
		}
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // An unsupported-media extra code is reported directly; other errors are classified by
        // ClipDownloadTask, which reports UNAUTHORIZED on 401 and ERROR_PLAYING for other
        // responses.
        if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            reportError(ErrorCode.UNSUPPORTED_FORMAT);
        } else {
            // query the clip directly to find out why playback failed
            downloadTask = new ClipDownloadTask(this, resource.getMediaUrl());
            downloadTask.execute(new Void[0]);
        }
        // Returning false means MediaPlayer also calls onCompletion, which sends
        // ACTION_PLAYBACK_COMPLETED.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        try {
            // Clearing the flag lets the statuses below through.
            errorOccurred = false;
            // Neither status cancels the connect timeout; PLAYING must still arrive within the 30
            // s.
            reportStatus(StatusCode.CONNECTED);
            reportStatus(StatusCode.BUFFERING);
            mediaplayer.start();
        } catch (Exception e) {
            if (debug) Log.e(TAG9, "media player release failed", e);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (debug) Log.d(TAG9, "videoWidth: " + width);
        if (debug) Log.d(TAG9, "videoHeight: " + height);

        // Zero sizes are ignored; a real size during BUFFERING promotes the status to PLAYING, and
        // any real size triggers a rescale.
        if (height == 0 || width == 0) {
            // wait for media resource to play
        } else {
        	if (lastStatus == StatusCode.BUFFERING) {
        		reportStatus(StatusCode.PLAYING);
        	}
        	onSurfaceChanged(width, height);
        }
    }
    
    /*
	 * Implementing MediaController callbacks
	 */

	@Override
	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}


	@Override
	public void seekTo(int pos) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(pos);
		}
	}

	@Override
	public void start() {
		// Resumes only a player that reached PLAYING; after an error the flag is cleared and the
		// whole connect sequence runs again.
		if (!errorOccurred && mediaPlayer != null && lastStatus == StatusCode.PLAYING) {
			    mediaPlayer.start();
		}	else if (errorOccurred) {
            errorOccurred = false;
            connectAndPlay();
		}
	}
}
