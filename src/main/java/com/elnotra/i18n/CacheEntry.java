/*
 * Holds a Localizer's bundle, its key and a reference count as one cache record.
 */
package com.elnotra.i18n;

import java.util.PropertyResourceBundle;
import java.util.concurrent.atomic.AtomicInteger;

class CacheEntry {

    final Localizer owner;
    private PropertyResourceBundle bundle;
    private String key;
    private AtomicInteger refCount;

    CacheEntry(Localizer owner, PropertyResourceBundle bundle, String key, AtomicInteger refCount) {
        this.owner = owner;
        this.bundle = bundle;
        this.key = key;
        // The count is copied into a new counter, so later changes to the caller's counter do not
        // reach this entry.
        this.refCount = new AtomicInteger(refCount.get());
    }

    final String getKey() {
        return key;
    }

    final PropertyResourceBundle getBundle() {
        return bundle;
    }

    final AtomicInteger getRefCount() {
        return refCount;
    }
    
    final void clear() {
        key = null;
        bundle = null;
        refCount = null;
    }
}
