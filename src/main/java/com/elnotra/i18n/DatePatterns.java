/*
 * Maps date style names to SimpleDateFormat patterns, month first; MINI and SHORT are identical.
 */
package com.elnotra.i18n;

import java.util.HashMap;

final class DatePatterns extends HashMap<String, String> {
    DatePatterns() {
        put("MINI", "M/d");
        put("SHORT", "M/d");
        put("MEDIUM", "M/d/yy");
        put("LONG", "MMM d, yyyy");
        put("FULL", "EEEE, MMM d, yyyy");
    }
}
