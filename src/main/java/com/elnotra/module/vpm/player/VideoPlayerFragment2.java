/*
 * Plays a camera stream through Android MediaPlayer, using a BridgeApplet session that reports a
 * playable URL back to it. onCreateView builds requestParams from the camera URL, token and
 * credentials, and onViewCreated adds a VideoSurfaceView. checkNetwork creates a MediaPlayer,
 * binds it to that view and starts a ConnectTask, which starts the session. The session callbacks
 * onStreamUrl, onStreamStop, onStreamStatus and onStreamError drive preparing, reconnect counting,
 * expiry checks and error mapping. cancelConnectionTimeout ends the task and session, then
 * releases the player.
 */
package com.elnotra.module.vpm.player;

import android.annotation.TargetApi;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.elnotra.module.vpm.proxy.BridgeApplet;
import com.elnotra.module.vpm.proxy.BridgeListener;
import com.elnotra.module.vpm.proxy.SdkInitializer;
import com.elnotra.module.vpm.render.VideoSurfaceView;
import com.elnotra.module.vpm.utils.DummyZoomMath;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class VideoPlayerFragment2 extends AbstractVideoFragment implements
        BridgeListener, VideoPlaybackListener {

    static final String TAG = VideoPlayerFragment2.class.getName();

    /**
     * Filled in onCreateView; ConnectTask reads it to configure each new session.
     */
    HashMap requestParams = new HashMap();
    /**
     * Set by ConnectTask on a background thread; PauseThread stops it.
     */
    BridgeApplet session;

    private MediaPlayer mediaPlayer;
    private VideoSurfaceView videoView;
    private ConnectTask connectTask;
    private MediaController mediaController;

    /**
     * Arguments are stored only when exactly four strings are given, in the order URL, token,
     * user, password; any other count leaves the Bundle empty.
     */
    public static VideoPlayerFragment2 newInstance(String... params) {
        VideoPlayerFragment2 fragment = new VideoPlayerFragment2();

        Bundle args = new Bundle();
        if (params != null && params.length == 4) {
            args.putString("camera_url", params[0]);
            args.putString("video_token", params[1]);
            args.putString("camera_user", params[2]);
            args.putString("camera_pwd", params[3]);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public VideoPlayerFragment2() {
        mediaPlayer = null;
    }

    /**
     * Registers this fragment for completion, prepared, error and size callbacks. checkNetwork
     * calls it on every attempt, so each attempt gets a new player.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    /**
     * A null or empty URL reports ERROR_PLAYING without touching the player. prepareAsync returns
     * at once, and playback begins later in onPrepared.
     */
    private void setDataSourceAndPrepare(String dataSource) {
        if (TextUtils.isEmpty(dataSource)) {
            handleError(VideoPlayerInterfaces.ErrorCode.ERROR_PLAYING);
            return;
        }

        try {
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            if(debug)
                Log.d(TAG, "Error", ex);
            handleError(VideoPlayerInterfaces.ErrorCode.ERROR_PLAYING);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // The extra code decides the mapping: MEDIA_ERROR_UNSUPPORTED becomes UNSUPPORTED_FORMAT
        // and any other code ERROR_PLAYING. Returning false lets MediaPlayer go on to call
        // onCompletion.
        if (i1 == MediaPlayer.MEDIA_ERROR_UNSUPPORTED){
            handleError(VideoPlayerInterfaces.ErrorCode.UNSUPPORTED_FORMAT);
            return false;
        }
        handleError(VideoPlayerInterfaces.ErrorCode.ERROR_PLAYING);
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            closing = false;

            // This start time opens the 15-minute window that onStreamStop uses to count
            // reconnects.
            playStartTime = System.currentTimeMillis();

            // Playback has started, so the 30 s timer that ConnectTask armed must not fire.
            handler.removeCallbacks(connectionTimeoutRunnable);

            mp.start();
        } catch (Exception ex) {
            if (debug)
                Log.e(TAG,
                        "media player release failed", ex);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        if (debug) Log.d(TAG, "videoWidth: " + width);
        if (debug) Log.d(TAG, "videoHeight: " + height);

        // MediaPlayer reports 0 x 0 while the size is unknown, so PLAYING is announced only for a
        // real size.
        if (height != 0 && width != 0) {
            notifyStatus(VideoPlayerInterfaces.StatusCode.PLAYING);
            onSurfaceChanged(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        result.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        String requestUrl = null;
        try {
            String encodeToken = URLEncoder.encode(videoToken, "utf-8");
            // An existing token parameter has its value replaced, keeping whatever follows it. For
            // example, "h?X-videoToken=old&a=1" with token "t" gives "h?X-videoToken=t&a=1".
            // Without one, "&X-videoToken=t" is appended.
            if(cameraUrl.indexOf("X-videoToken")>-1){
                // replace the value of the existing token parameter
                Integer firstWordEndIndex = cameraUrl.indexOf("&",cameraUrl.indexOf("X-videoToken"));
                requestUrl = cameraUrl.substring(0,cameraUrl.indexOf("X-videoToken"))
                        + "X-videoToken"
                        + "=" + encodeToken
                        + (firstWordEndIndex > -1 ? cameraUrl.substring(firstWordEndIndex) : "");
            }else {
                requestUrl = cameraUrl + "&X-videoToken=" + encodeToken;
            }
            requestParams.put("url", requestUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        requestParams.put("session_id", "foo");
        requestParams.put("auth_user", cameraUser);
        requestParams.put("auth_password", password);
        requestParams.put("server_ip", host);
        requestParams.put("server_port", port);
        requestParams.put("logging", "on");
        SdkInitializer.init(getActivity().getApplicationContext());
        // Cleared so that the next ConnectTask builds a new session from these parameters.
        session = null;

        return result;
    }

    @Override
    public void onStreamStop() {
        if (debug) {
            Log.v(TAG, "ReconnectCallback()");
        }

        // While paused, a stream stop is ignored. Otherwise the player is reset so that a later
        // URL can be set again.
        if (!paused) {
            if (getActivity() != null && mediaPlayer != null) {
                if (debug) {
                    Log.v(TAG, "ReconnectCallback() reset mMediaPlayer");
                }
                mediaPlayer.reset();
            }

            if (getActivity() == null || mediaPlayer == null) {
                if (debug) {
                    Log.v(TAG, "ReconnectCallback.run() null mMediaPlayer. finish()");
                }
                handleError(VideoPlayerInterfaces.ErrorCode.UNKNOWN);
            } else {
                createdTime = System.currentTimeMillis();
                // 15 minutes
                if (createdTime - playStartTime < 900000L) {
                    connectionAttempts++;
                    if (connectionAttempts == 3) {
                        handleError(VideoPlayerInterfaces.ErrorCode.CONNECTION_FAIL);

                        return;
                    }
                    notifyStatus(VideoPlayerInterfaces.StatusCode.RECONNECTING);
                } else {
                    connectionAttempts = 0;
                }
            }
        }
    }

    @Override
    public void onStreamUrl(String strBuffering) {
        if (debug) {
            Log.v(TAG, "READY CALLBACK " + strBuffering);
        }

        // strBuffering carries the URL that the player should open.
        if (paused || getActivity() == null)
            return;

        // The surface must already exist, because checkNetwork bound the player to it before
        // connecting.
        if (!surfaceReady) {
            if (debug) {
                Log.v(TAG,
                        "READY CALLBACK early return since !mIsSurfaceCreated");
            }
            handleError(VideoPlayerInterfaces.ErrorCode.UNKNOWN);
            return;
        }

        try {
            // A missing URL is thrown into the catch below, which only logs it, so no error code
            // is reported.
            if (strBuffering == null || TextUtils.isEmpty(strBuffering) || getActivity() == null) {
                throw new Exception("mMediaPlayer not found");
            }

            notifyStatus(VideoPlayerInterfaces.StatusCode.CONNECTED);

            notifyStatus(VideoPlayerInterfaces.StatusCode.BUFFERING);

            setDataSourceAndPrepare(strBuffering);

        } catch (Exception aError) {
            if (debug){
                Log.e(TAG, "Exception on loading video:", aError);
            }
        }


    }

    @Override
    protected void onSurfaceChanged(int width, int height) {
        super.onSurfaceChanged(width, height);

        if (mediaPlayer == null) {
            return;
        }

        int mVideoHeight = mediaPlayer.getVideoHeight();
        int mVideoWidth = mediaPlayer.getVideoWidth();

        if (mVideoHeight == 0 || mVideoWidth == 0) {
            return;
        }

        // The video ratio is capped at the zoom ratio, and the excess goes into the requested
        // ratio. For 1920 x 1080 (1.778) with a zoom ratio of 1.333, the requested ratio becomes
        // 0.75 and the aspect ratio 1.333. A narrower video keeps a requested ratio of 1.
        float mVideoAspectRatio = mVideoWidth / (float) mVideoHeight;
        float mRequestedAspectRatio = 1.0f;

        if (mVideoAspectRatio > zoomMath.getRatio()) {
            mRequestedAspectRatio = zoomMath.getRatio() / mVideoAspectRatio;
            mVideoAspectRatio = zoomMath.getRatio();
        }

        videoView.getVideoRender().setAspectRatio(mVideoAspectRatio, mRequestedAspectRatio);

        // Videos 720 or more pixels high count as HD for zooming.
        zoomMath.setHDVideo((mVideoHeight >= 720));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        notifyStatus(VideoPlayerInterfaces.StatusCode.PREPARED);

        try {
            // A zoomMath set beforehand is kept; otherwise a DummyZoomMath is used.
            zoomMath = zoomMath == null ? new DummyZoomMath() : zoomMath;
            zoomMath.setInverseX(false);
            videoView = new VideoSurfaceView(getActivity(), zoomMath);
            videoView.setAspectRatioListener(aspectRatioListener);
            videoView.setSurfaceEventsListener(surfaceListener);
            FrameLayout.LayoutParams videoViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(videoViewParams);

            ((ViewGroup) view).addView(videoView);

        } catch (Exception ex) {
            if (debug) {
                Log.d(TAG, "Error", ex);
            }

        }

        // Touches on the root view go to the surface touch listener.
        getView().setOnTouchListener(new FragmentTouchListener(this));
    }

    @Override
    protected void checkNetwork() {

        super.checkNetwork();

        // Nothing starts once closing is set. Any earlier ConnectTask is cancelled first, so only
        // one connection attempt runs at a time.
        if (!closing) {
            initMediaPlayer();
            if (videoView != null) {
                videoView.resetPlayerSurface(mediaPlayer);

                if (connectTask != null) {
                    connectTask.cancel(true);
                }

                connectTask = new ConnectTask(this);
                connectTask.execute();
            } else {
                // Without a video view there is no surface to play on, so UNKNOWN is reported.
                handleError(VideoPlayerInterfaces.ErrorCode.UNKNOWN);
            }
        }
    }

    @Override
    public void onStreamStatus(String buffer) {
        if (debug){
            Log.v(TAG, "StatusCallback called " + buffer);
        }

        if (paused){
            return;
        }

        // On each status callback, the session is ended with USER_SESSION_TIMEOUT once the current
        // time passes sessionExpireTime.
        long aRetValue = System.currentTimeMillis();
        if (aRetValue > sessionExpireTime)
        {
            if (debug) Log.i(TAG,
                    "Terminate session due to SessionExpirTime");

            handleError(VideoPlayerInterfaces.ErrorCode.USER_SESSION_TIMEOUT);
        }
    }

    @Override
    protected void cancelConnectionTimeout() {
        super.cancelConnectionTimeout();

        // The task is cancelled and the session stopped before the player is released, so neither
        // can use a released player.
        try {
            if (connectTask != null) {
                connectTask.cancel(true);
                connectTask = null;
            }
            Thread thd = new PauseThread(this);
            thd.start();
        } catch (Exception ex) {
            if (debug) {
                Log.e(TAG, "Exception on closing video:", ex);
            }

        }

        try {
            if (mediaPlayer != null) {
                // pause() and stop() throw IllegalStateException when the player was never started
                // or prepared. The exception is caught here so that release() still runs.
                try {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                } catch (IllegalStateException ex) {
                    if (debug) {
                        Log.e(TAG, "Exception on stopping video:", ex);
                    }
                }
                mediaPlayer.release();
                mediaPlayer = null;
                if (mediaController != null) {
                    mediaController.setEnabled(false);
                    mediaController.hide();
                    mediaController = null;
                }
            }
        } catch (Exception ex) {
            if (debug) {
                Log.e(TAG, "Exception on closing video:", ex);
            }

        }
    }

    @Override
    public void onStreamError(String errorMsg) {
        String aErrorMsg = errorMsg;
        if (debug){
            Log.d(TAG, "ErrorCallback() " + aErrorMsg + " mIsClosing="
                    + paused);
        }

        // Any message containing "401" maps to UNAUTHORIZED, and every other message maps to
        // CONNECTION_FAIL.
        if (aErrorMsg.contains("401")) {
            handleError(VideoPlayerInterfaces.ErrorCode.UNAUTHORIZED);
            return;
        }

        handleError(VideoPlayerInterfaces.ErrorCode.CONNECTION_FAIL);
    }

}
