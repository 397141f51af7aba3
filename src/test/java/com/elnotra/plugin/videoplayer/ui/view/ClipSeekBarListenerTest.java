/*
 * Checks that releasing the seek bar restarts playback except when the position is at the clip's
 * end. A fake player with a fixed 120000 ms duration records whether start was called, and the
 * listener is driven directly against the controller's own seek bar.
 */
package com.elnotra.plugin.videoplayer.ui.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.MediaController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipSeekBarListenerTest {

    /**
     * Minimal player whose position is set directly by the test; start records only a flag and
     * pause does nothing.
     */
    static class Clip implements MediaController.MediaPlayerControl {
        int position;
        boolean started;

        public void start() { started = true; }
        public void pause() { }
        public int getDuration() { return 120000; }
        public int getCurrentPosition() { return position; }
        public void seekTo(int pos) { position = pos; }
        public boolean isPlaying() { return false; }
        public int getBufferPercentage() { return 100; }
        public boolean canPause() { return true; }
        public boolean canSeekBackward() { return true; }
        public boolean canSeekForward() { return true; }
        public int getAudioSessionId() { return 0; }
    }

    @Test
    public void releasingTheBarResumesPlaybackUnlessItIsAtTheEnd() {
        VideoClipControllerView controller = new VideoClipControllerView(Robolectric.buildActivity(Activity.class).setup().get());
        ClipSeekBarListener listener = new ClipSeekBarListener(controller);
        Clip clip = new Clip();
        controller.setMediaPlayer(clip);

        // Position equal to the duration is the end case, where start must not be called.
        clip.position = 120000;
        listener.onStopTrackingTouch(controller.seekBar);
        assertFalse(clip.started);

        // The started flag is never reset, so this order matters: the end case has to be tested
        // first.
        clip.position = 60000;
        listener.onStopTrackingTouch(controller.seekBar);
        assertTrue(clip.started);
    }
}
