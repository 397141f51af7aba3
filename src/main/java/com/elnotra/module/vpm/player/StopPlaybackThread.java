/*
 * Tears down MJPEG playback off the calling thread: it closes the input stream and then waits
 * briefly for the render thread to end.
 */
package com.elnotra.module.vpm.player;

import android.os.Build;
import android.util.Log;

import com.elnotra.module.vpm.utils.MjpegFrameReader;

class StopPlaybackThread extends Thread {
    final VideoPlayerFragment vp;
    final MjpegFrameReader stream;
    final Thread thread;

    /**
     * The stream and thread are captured when this object is built, so later replacements on the
     * fragment are never closed or joined here.
     */
    StopPlaybackThread(VideoPlayerFragment p) {
        vp = p;
        stream = p.mediaStream;
        thread = p.playbackThread;
    }
    @Override
    public void run() {
        if (vp.debug) Log.d(vp.PLAYER_LOG_TAG,
                "stopPlayback() start Thread.run()");
        try {
            // On SDK levels below 9, the stream is not closed here.
            if (Build.VERSION.SDK_INT >= 9) { // android.os.Build.VERSION_CODES.GINGERBREAD
                if (stream != null) {
                    stream.close();
                    // The fragment's field is cleared only if it still holds this same stream, so
                    // a newer stream set meanwhile is kept.
                    if (vp.mediaStream == stream) vp.mediaStream = null;
                }
            }
        } catch (Exception e) {
            if (vp.debug) Log.e(vp.PLAYER_LOG_TAG,
                    "catch Exception hit in stopPlayback close inputstream");
        }
        if (vp.debug && Build.VERSION.SDK_INT >= 9) Log.d(vp.PLAYER_LOG_TAG,
                "stopPlayback() finished mjpegInputStream.close()");
        try {
           // Waits at most 200 ms. The reference is cleared afterwards, even if the thread has not
           // ended, unless a newer thread replaced it.
           if (thread != null) thread.join(200);
        } catch (Exception e) {
            if (vp.debug) Log.e(vp.PLAYER_LOG_TAG,
                    "catch Exception hit in stopPlayback", e);
        }
        if (vp.playbackThread == thread) vp.playbackThread = null;
        if (vp.debug) Log.d(vp.PLAYER_LOG_TAG,
                "stopPlayback() finished mjpegViewThread.join()");
    } // run
}
