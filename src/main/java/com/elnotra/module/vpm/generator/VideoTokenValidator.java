package com.elnotra.module.vpm.generator;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs and checks the video token "app=&lt;app&gt;;login=&lt;login&gt;;ts=&lt;expiry ms&gt;;sig=&lt;sig&gt;".
 * The signature is the hex HMAC-SHA256 of "app;login;ts" under the key that the player and the
 * cameras share.
 */
public final class VideoTokenValidator {

	public static final String TOKEN_NAME = "X-videoToken";
	private static final byte[] KEY = "vpm-video-token".getBytes(StandardCharsets.UTF_8);

	private VideoTokenValidator() {
	}

	public static String computeSignature(String app, String login, long expiryMillis) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
			byte[] sig = mac.doFinal((app + ";" + login + ";" + expiryMillis).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : sig) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * True when tokenName is the video token's name, the token has not expired at tokenTs, and
	 * tokenSig signs the app and login of fullToken with tokenTs.
	 */
	public static boolean validateToken(String fullToken, String tokenName, long tokenTs, String tokenSig) {
		Map<String, String> fields = parse(fullToken);
		if (!TOKEN_NAME.equalsIgnoreCase(tokenName) || tokenSig == null || tokenTs < System.currentTimeMillis()
				|| !fields.containsKey("app") || !fields.containsKey("login")) {
			return false;
		}
		String expected = computeSignature(fields.get("app"), fields.get("login"), tokenTs);
		return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), tokenSig.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Checks a header or query parameter that carries the token, e.g. X-videoToken.
	 */
	public static boolean validateHeader(String headerName, String headerValue) {
		Map<String, String> fields = parse(headerValue);
		try {
			return validateToken(headerValue, headerName, Long.parseLong(fields.get("ts")), fields.get("sig"));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static Map<String, String> parse(String token) {
		Map<String, String> fields = new HashMap<String, String>();
		if (token != null) {
			for (String field : token.split(";")) {
				int eq = field.indexOf('=');
				if (eq > 0) {
					fields.put(field.substring(0, eq).trim(), field.substring(eq + 1));
				}
			}
		}
		return fields;
	}
}
