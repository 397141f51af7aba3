/*
 * Supplies system settings from the androidRRA properties bundle, which is read once into a
 * concurrent map when the object is built. A JVM system property with the same name takes
 * precedence over a bundle value, and typed reads convert the string through ValueConverter, with
 * a default.
 */
package com.elnotra.ui.rest.nga;

import com.elnotra.ui.rest.nga.util.ValueConverter;

import java.util.Enumeration;
import java.util.PropertyResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

class BundleSystemConfig
implements AbstractUIRestService.SystemConfig {
    final AndroidUIRestService service;
    private static final String bundleName = "com.elnotra.ui.rest.nga.androidRRA";

    /**
     * Filled once by loadSettings and only read afterwards.
     */
    private ConcurrentHashMap<String, String> settings = null;

    BundleSystemConfig(AndroidUIRestService service) {
        this.service = service;
        settings = null;
        loadSettings();

    }

    private void loadSettings() {
        ConcurrentHashMap<String , String> temp = new ConcurrentHashMap<>();
        // If the bundle cannot be found, getBundle throws MissingResourceException and the config
        // cannot be built.
        PropertyResourceBundle bundle = (PropertyResourceBundle)PropertyResourceBundle.getBundle(bundleName);
        Enumeration<String> keys = bundle.getKeys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            temp.put(key, bundle.getString(key));
        }
        settings = temp;
    }

    @Override
    public <T> T get(String name, T defaultValue) {
        // Converts the raw string, from a system property or the bundle, to the type of the
        // default value through ValueConverter.
        return ValueConverter.getValue(this.get(name), defaultValue);
    }

    @Override
    public String get(String name) {
        // A system property of the same name overrides the bundle.
        return System.getProperty(name, (String)this.settings.get(name));
    }
}
