/*
 * One process-wide registry maps string tags first to injector classes and then to the single
 * instance built from each class. Every method locks the same instance, so registration, lookup
 * and clearing do not interleave.
 */
package com.elnotra.plugin.videoplayer.network.binding;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of FieldInjector classes by BoundField tag. Injectors are built on first use through
 * their public (Context) constructor and kept until closeAll.
 */
public class Connections {

    private static Connections instance;
    private final Map<String, Class<? extends FieldInjector>> classes = new HashMap<>();
    private final Map<String, FieldInjector> injectors = new HashMap<>();

    public static synchronized Connections getInstance() {
        if (instance == null) {
            instance = new Connections();
        }
        return instance;
    }

    public synchronized void register(String tag, Class<? extends FieldInjector> injectorClass) {
        classes.put(tag, injectorClass);
    }

    public synchronized FieldInjector getInjector(String tag, Context context) {
        // The cached instance is returned even if register has since mapped the tag to another
        // class. A tag with no registered class gives null. The Context of the first call for a
        // tag is the one the injector keeps.
        FieldInjector injector = injectors.get(tag);
        Class<? extends FieldInjector> injectorClass = classes.get(tag);
        if (injector == null && injectorClass != null) {
            try {
                injector = injectorClass.getConstructor(Context.class).newInstance(context);
                injectors.put(tag, injector);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create injector for " + tag, e);
            }
        }
        return injector;
    }

    public synchronized void closeAll() {
        // Only the instances are dropped and the registered classes stay, so the next getInjector
        // for a tag builds a fresh injector.
        injectors.clear();
    }
}
