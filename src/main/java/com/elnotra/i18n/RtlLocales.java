package com.elnotra.i18n;

import java.util.HashMap;

final class RtlLocales extends HashMap<String, String> {

    /**
     * Keys are language codes, and a non-null lookup means right-to-left.
     */
    RtlLocales() {
        put("ar", "RTL"); // Arabic
        put("fa", "RTL"); // Persian
        put("he", "RTL"); // Hebrew
        put("iw", "RTL"); // Hebrew
        put("ps", "RTL"); // Pashto
        put("ur", "RTL"); // Urdu
        put("yi", "RTL"); // Yiddish
    }
}
