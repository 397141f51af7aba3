/*
 * Renders an MJPEG stream on a background thread for a VideoPlayerFragment. It waits until the
 * surface is ready, then pulls frames from the fragment's mediaStream, hands each bitmap to the
 * render target and adds its size to bytesReceived. The loop runs while playbackActive is true and
 * ends when the stream is null. On an exception it reports ERROR_PLAYING once and clears
 * playbackActive.
 */
package com.elnotra.module.vpm.player;

import android.graphics.Bitmap;
import android.util.Log;

import com.elnotra.module.vpm.render.VideoRenderTarget;
import com.elnotra.module.vpm.utils.BasicVideoStream;
import com.elnotra.module.vpm.utils.VideoPlayerInterfaces;

public class MjpegRenderThread extends Thread {
    final VideoPlayerFragment vp;

    public MjpegRenderThread(VideoPlayerFragment p) {
        vp = p;
    }
    @Override
    public void run() {
        vp.playbackActive = true;
        while(vp.playbackActive){
            // The surface is polled every 500 ms until it exists.
            if (!vp.surfaceReady) {
                try {
                    Thread.sleep(500);
                    if (vp.debug) Log.d(vp.PLAYER_LOG_TAG, "MjpegView.run Waiting for surface done");
                } catch (Exception e) {
                }
                continue;
            }
            try {
                if (vp.mediaStream != null) {
                    // While a two-finger gesture is active, no frame is read.
                    if (((VideoRenderTarget) vp.surfaceView).isTwoFingerZoom()) { // suspend rendering since we are in two finger move/pinch/zoom mode
                        vp.onPlaybackStarted();
                        continue;
                    }
                    if (vp.playbackActive){
                        Bitmap bmp = vp.mediaStream.nextFrame();
                        // With no frame ready, bytes are still counted for a BasicVideoStream
                        // while playing, then the thread waits 20 ms before polling again.
                        if (bmp == null) {
                            if (vp.mediaStream instanceof BasicVideoStream) {
                                if (vp.playing) vp.bytesReceived += vp.mediaStream.frameBytes();
                            }
                            Thread.sleep(20);
                            continue;
                        }
                        ((VideoRenderTarget) vp.surfaceView).setBmpRecalculate(bmp);
                        vp.bytesReceived += vp.mediaStream.frameBytes();
                        vp.onPlaybackStarted();
                    }
                } else {
                    // no stream to render from; end the thread
                    return;
                }
            } catch (Exception e) {
                if (vp.debug) Log.e(vp.PLAYER_LOG_TAG, "caught exception: ", e);
                if (vp.playbackActive){
                    vp.handleError(VideoPlayerInterfaces.ErrorCode.ERROR_PLAYING);
                }
                vp.playbackActive = false;
                // playbackActive is now false, so the loop test fails and the thread ends.
                continue;
            }
        }
    }

}
