/*
 * Tracks an event query for one device and decides whether incoming Bundle data answers it. Its
 * annotated fields, startTs, deviceId and maxEvents, are found by reflection: getCriteriaParams
 * lists their values as strings, and meetsCompletionCriteria looks up each field's BundleKey in
 * the data and applies its comparison. generateDataToCheck builds data in the shape that check
 * expects. The operation expires one minute after construction.
 */
package com.elnotra.plugin.videoplayer.network.operation;

import android.os.Bundle;

import com.elnotra.plugin.videoplayer.network.model.OperationResult;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class EventQueryOperation extends BaseOperation {

    /**
     * Sixty seconds in milliseconds, matching the currentTimeMillis arithmetic in BaseOperation's
     * isExpired.
     */
    private static final long DEFAULT_LIFETIME = 60 * 1000L;
    
    public static final String KEY_START_TS = "startTs";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_MAX_EVENTS = "maxEvents";
    public static final String KEY_END_TS = "endTs";
    
    @BundleKey(key=KEY_START_TS)
    @Condition(condition=Comparison.EQUAL)
    private final long startTs;
    
    /**
     * Holds the same value as the base class's private deviceId, so that reflection over this
     * class's declared fields can see it.
     */
    @BundleKey(key=KEY_DEVICE_ID)
    @Condition(condition=Comparison.EQUAL)
    private final String deviceId;
    
    @BundleKey(key=KEY_MAX_EVENTS)
    @Condition(condition=Comparison.EQUAL)
    private final long maxEvents;
    
    public EventQueryOperation(OperationResult operation, long startTs, String deviceId, Long maxEvents) {
        super(operation, deviceId, DEFAULT_LIFETIME);
        this.startTs = startTs;
        this.deviceId = deviceId;
        this.maxEvents = maxEvents;
    }
    
    /**
     * maxEvents is widened to long so the Bundle holds a Long, which is the type the Long branch
     * of meetsCompletionCriteria tests for.
     */
    public static Bundle generateDataToCheck(long startTs, String deviceId, int maxEvents) {
        Bundle data = new Bundle();
        data.putLong(KEY_MAX_EVENTS, maxEvents);
        data.putLong(KEY_START_TS, startTs);
        data.putString(KEY_DEVICE_ID, deviceId);
        return data;
    }
    
    @Override
    public Map<String, String> getCriteriaParams() throws IllegalAccessException {
        Map<String, String> map = new HashMap<>();
        for (Field f : getClass().getDeclaredFields()) {
            if (isAnnotationPresent(f, BundleKey.class)) {
                boolean accessible = f.isAccessible();
                f.setAccessible(true);
                Object value = f.get(this);
                // Keys are field names, not BundleKey values; the two coincide here, so for
                // example startTs 1000 maps "startTs" to "1000".
                map.put(f.getName(), String.valueOf(value));
                // Restores the field's previous accessibility once the value is read.
                f.setAccessible(accessible);
            }
        }
        return map;
    }

    @Override
    public boolean meetsCompletionCriteria(Bundle data) {
        boolean meetsCriteria = false;
        // Null data never completes the operation, while non-null data passes unless some
        // criterion fails, so data holding none of the keys passes.
        if (data != null) {
            meetsCriteria = true;
            // Only fields declared on the runtime class are scanned, so the fields of a subclass
            // instance would be the ones checked.
            for (Field f : EventQueryOperation.this.getClass().getDeclaredFields()) {
                if (isAnnotationPresent(f, BundleKey.class) && isAnnotationPresent(f, Condition.class)) {
                    BundleKey k = f.getAnnotation(BundleKey.class);
                    // A key missing from the data yields null, which matches neither branch below
                    // and so leaves the result unchanged.
                    Object value = data.get(k.key());
                    Condition c = f.getAnnotation(Condition.class);
                    Comparison comparison = c.condition();
                    // Example: with startTs 1000 and maxEvents 50, data holding startTs 1000 and
                    // maxEvents 20 passes, while maxEvents 60 or startTs 999 fails.
                    if (value instanceof Long) {
                        switch (comparison) {
                        case EQUAL:
                            // maxEvents must cover the events received; startTs must match
                            if (KEY_MAX_EVENTS.equals(k.key()) ? maxEvents < (Long) value : startTs != (Long) value) {
                                meetsCriteria = false;
                            }
                            break;
                        default:
                            break;
                        }
                    } else if (value instanceof String) {
                        // deviceId is the only String field, so any String value found is checked
                        // against it.
                        if (!deviceId.equals((String) value)) {
                            meetsCriteria = false;
                        }
                    }
                }
            }
        }
        return meetsCriteria;
    }
}
