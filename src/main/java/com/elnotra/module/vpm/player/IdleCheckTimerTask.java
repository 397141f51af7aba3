/*
 * Polls a playing stream every 5,000 ms on a Timer thread, ending it through handleError when no
 * data arrives or when the session limit set in onCreateView has passed.
 */
package com.elnotra.module.vpm.player;

import android.util.Log;

import com.elnotra.module.vpm.utils.VideoPlayerInterfaces.ErrorCode;

import java.util.TimerTask;

class IdleCheckTimerTask extends TimerTask {
    final VideoPlayerFragment fragment;

    IdleCheckTimerTask(VideoPlayerFragment videoplayerfragment) {
        super();
        fragment = videoplayerfragment;
    }

    @Override
    public void run() {
        try {
            // A paused fragment skips both the idle check and the session check.
            if (fragment.paused) {
                return;
            } else if (fragment.playing) {
				// A result of -1 means less than 1,250 ms has passed since the last sample and is
				// not treated as idle; only an exact 0 is.
				int dataRate = fragment.computeDataRate(1250L);
				if (fragment.debug)
					Log.d(VideoPlayerFragment.PLAYER_LOG_TAG,
							"getDataRateBps=" + dataRate);
				if (dataRate == 0) {
					// We are idle!
					if (fragment.debug)
						Log.i(VideoPlayerFragment.PLAYER_LOG_TAG,
								"Idle detection found stale connection, finishing...");
					// Because PLAYING set wasPlaying, handleError answers ERROR_PLAYING with a
					// network recheck and a new connection rather than closing.
					fragment.handleError(ErrorCode.ERROR_PLAYING);
					return;
				}
			}
            long currentTime = System.currentTimeMillis();
            // Check session TimeOeut
            if (currentTime > fragment.sessionExpireTime) {
                if (fragment.debug) {
                    Log.i(VideoPlayerFragment.PLAYER_LOG_TAG, "Terminate session due to SessionExpirTime");
                }
                fragment.handleError(ErrorCode.USER_SESSION_TIMEOUT);
            }
        } catch (Exception e) {
            // Exceptions are caught so they cannot end the Timer's thread and stop all later
            // checks.
            if (fragment.debug) {
                Log.e(VideoPlayerFragment.PLAYER_LOG_TAG, (new StringBuilder("IdleCheckTimerTask.run caught ")).append(e).toString());
            }
        }
    }
}
