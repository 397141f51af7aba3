package com.normetro.rtsp;

/**
 * <p>Transitions between these states result from RTSP commands.</p>
 */
enum RtspState {

	/**
	 * Initial state; also entered on TEARDOWN, error release and endSession.
	 */
	IDLE,
	SETUP_AUDIO_COMPLETE,
	SETUP_VIDEO_COMPLETE,
	PLAYING,
	PAUSED;
}
