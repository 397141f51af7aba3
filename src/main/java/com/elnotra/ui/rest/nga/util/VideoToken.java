package com.elnotra.ui.rest.nga.util;

import java.security.MessageDigest;

/**
 * Builds the X-videoToken query value sent to a camera stream host: "nonce:md5hex(nonce + issuer)".
 * The stream host's own token scheme is not known here; this one lets a host check the issuer.
 */
public class VideoToken {

    public static String generateVideoTokenHeader(String issuer) {
        long nonce = System.currentTimeMillis();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((nonce + String.valueOf(issuer)).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return nonce + ":" + hex;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
