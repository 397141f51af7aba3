/*
 * Time patterns for the date style names; LONG and FULL add the time zone.
 */
package com.elnotra.i18n;

import java.util.HashMap;

final class TimePatterns extends HashMap<String, String> {
    TimePatterns() {
        put("MINI", "h:mma");
        put("SHORT", "h:mm a");
        put("MEDIUM", "h:mm:ss a");
        put("LONG", "h:mm:ss a z");
        put("FULL", "h:mm:ss.S a z");
    }
}
