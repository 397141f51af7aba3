package com.normetro.http.util;

/**
 * Base64 for HTTP Basic credentials and the RTSP-over-HTTP POST body, always on one line.
 */
public class Base64 {

   /** The only option callers pass (8): no line breaks. Lines are never broken. */
   public static final int DONT_BREAK_LINES = 8;

   public static String encodeBytes(byte[] source) {
      return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
   }

   public static String encodeBytes(byte[] source, int options) {
      return encodeBytes(source);
   }
}
