/*
 * Maps request tags to their pending futures so that a request can be looked up or cancelled by
 * tag. Every method locks on the instance, so pool threads and callers can share one cache.
 */
package com.elnotra.plugin.videoplayer.network.task;

import com.elnotra.plugin.videoplayer.network.TaskCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public class TaskCache implements TaskCallback {

    private Map<String, Future> tasks;

    public TaskCache() {
        tasks = new HashMap<String, Future>();
    }

    @Override
    public synchronized void onFinished() {
        tasks.clear();
    }

    @Override
    public synchronized void onError(String tag) {
        if (tag != null) {
            // An unknown tag is ignored; a known one is removed and its task is cancelled with
            // interrupt.
            Future future = tasks.remove(tag);
            if (future != null)
                future.cancel(true);
        }
    }

    public synchronized void register(String key, Future future) {
        // On a duplicate key, the future already stored under it is cancelled with interrupt
        // before the new one takes its place.
        if (tasks.containsKey(key)) {
            Future old = tasks.remove(key);
            if (old != null) {
                old.cancel(true);
            }
        }

        tasks.put(key, future);
    }

    public synchronized void remove(String key) {
        if (key != null)
            tasks.remove(key);
    }

    public synchronized Future get(String key) {
        return key != null ? tasks.get(key) : null;
    }

}
