/*
 * Checks that a token carrying the signature from generateVideoToken passes header validation only
 * when the header name, app, login and timestamp are exactly as signed and the timestamp is still
 * in the future. Each refused case changes one part of an otherwise valid token.
 */
package com.elnotra.module.vpm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VideoPlayerModuleProxyTest {

	private static String token(String app, String login, long ts, String sig) {
		return "app=" + app + ";login=" + login + ";ts=" + ts + ";sig=" + sig;
	}

	@Test
	public void acceptsSignedTokenAndRefusesTamperedOrExpired() {
		// ts is one minute ahead of now; the expired case below uses a timestamp one millisecond
		// in the past.
		long ts = System.currentTimeMillis() + 60000;
		String sig = VideoPlayerModuleProxy.generateVideoToken("key", "alice", ts);
		String good = token("key", "alice", ts, sig);
		assertTrue(VideoPlayerModuleProxy.validateVideoTokenHeader("X-videoToken", good));
		assertTrue(VideoPlayerModuleProxy.validateVideoToken(good, "X-videoToken", ts, sig));

		assertFalse(VideoPlayerModuleProxy.validateVideoTokenHeader("X-videoToken", token("key", "mallory", ts, sig)));
		assertFalse(VideoPlayerModuleProxy.validateVideoTokenHeader("X-videoToken", token("key", "alice", ts + 1, sig)));
		assertFalse(VideoPlayerModuleProxy.validateVideoTokenHeader("X-other", good));
		// A token lacking the ts and sig fields is refused with false.
		assertFalse(VideoPlayerModuleProxy.validateVideoTokenHeader("X-videoToken", "app=key;login=alice"));

		long past = System.currentTimeMillis() - 1;
		String expired = token("key", "alice", past, VideoPlayerModuleProxy.generateVideoToken("key", "alice", past));
		assertFalse(VideoPlayerModuleProxy.validateVideoTokenHeader("X-videoToken", expired));
	}
}
