/*
 * Keeps one fully loaded Localizer per locale string, shared by all callers.
 */
package com.elnotra.i18n;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Cache to get bundles by locale string.
 */
public class BundleCache {

    /**
     * Replaced wholesale rather than changed in place, so unsynchronised readers only ever see a
     * complete map; volatile publishes each new copy.
     */
    private static volatile Map<String, Localizer> cache = new HashMap<String, Localizer>();       

    private BundleCache() {
    }

    public static Localizer getBundle(HttpSession locale) {
        return getBundle(Localizer.getLocaleScope(locale));
    }
    
    public static Localizer getBundle(String locale) {
        Localizer bundle = cache.get(locale);
        if(bundle == null) {
            // A miss retries under the parsed locale's string form, which is the key new bundles
            // are stored under.
            locale = Localizer.parseLocale(locale).toString();
            bundle = cache.get(locale);
            if(bundle == null) {
                synchronized(BundleCache.class) {
                    bundle = cache.get(locale);
                    if(bundle == null) {
                        // The bundle is loaded and all its strings cached before the map copy
                        // makes it visible.
                        bundle = new Localizer();
                        bundle.loadBundle("", locale);
                        bundle.cacheAllStrings();
                        Map<String, Localizer> copy = new HashMap<String, Localizer>(cache);
                        copy.put(locale, bundle);
                        cache = copy;
                    }
                }
            }
        }
        return bundle;
    }
}
