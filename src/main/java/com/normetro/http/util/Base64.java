package com.normetro.http.util;

/**
 * Base64 for HTTP Basic credentials and the RTSP-over-HTTP POST body, always on one line.
 */
public class Base64 {

   public static String encodeBytes(byte[] source) {
      return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
   }

   /** The one option callers pass, 8, asks for no line breaks; lines are never broken. */
   public static String encodeBytes(byte[] source, int options) {
      return encodeBytes(source);
   }
}
