/*
 * Static pass-through to VideoTokenValidator with no logic of its own; VideoPlayerModule calls
 * generateVideoToken to fill the sig field of its stream tokens.
 */
package com.elnotra.module.vpm;

import com.elnotra.module.vpm.generator.VideoTokenValidator;

public class VideoPlayerModuleProxy {
	
	public static String generateVideoToken(String app, String login, long expiry) {
		return VideoTokenValidator.computeSignature(app, login, expiry);
	}
	
	public static boolean validateVideoToken(String fullToken, String tokenName, long tokenTs, String tokenSig) {
		return VideoTokenValidator.validateToken(fullToken, tokenName, tokenTs, tokenSig);
	}
	
	public static boolean validateVideoTokenHeader(String name, String value) {
		return VideoTokenValidator.validateHeader(name, value);
	}

	
}
