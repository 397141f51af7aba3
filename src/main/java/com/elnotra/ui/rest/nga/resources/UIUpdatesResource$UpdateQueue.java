package com.elnotra.ui.rest.nga.resources;

import com.elnotra.ui.rest.nga.AbstractUIRestService;
import com.elnotra.ui.rest.nga.data.Update;
import com.elnotra.ui.rest.nga.data.Updates;

import java.util.ArrayList;
import java.util.List;

/**
 * Bounded list of recent updates; the list is the lock and monitor that addUpdate notifies.
 */
public class UIUpdatesResource$UpdateQueue {
    List<Update> updates = new ArrayList<Update>();
    AbstractUIRestService restService;

    public UIUpdatesResource$UpdateQueue(AbstractUIRestService restService) {
        this.restService = restService;
    }

    public void addUpdate(Update update) {
        synchronized (updates) {
            updates.add(update);
            int queueSize = restService.getSystemConfigInstance().get(
                    "com.elnotra.uirest.getdeltas.maxsize", 30);
            // Unlike the operation queue, the oldest entries are dropped without exception once
            // over the cap (default 30).
            while (updates.size() > queueSize) {
                updates.remove(0);
            }
            updates.notifyAll();
        }
    }

    /**
     * Adds updates newer than ts to res. Returns the largest ts seen, never less than the time the
     * lock was taken. It waits up to linger ms for a first match, then up to linger2 ms after the
     * newest match's ts.
     */
    public long getUpdates(Updates res, long ts, long linger, long linger2) {
        List<Update> up = new ArrayList<Update>();
        long start = System.currentTimeMillis();
        int prevSize = 0;
        long latestTs;
        synchronized (updates) {
            latestTs = System.currentTimeMillis();
            while (up.size() == prevSize) {
                for (Update update : updates) {
                    if (update.getTs() > ts) {
                        // ts does not move after a match, so each rescan sees the same updates
                        // again; contains keeps them from being added twice.
                        if (prevSize == 0 || !up.contains(update)) {
                            UIUpdatesResource.beforeUpdateAdd(update);
                            up.add(update);
                            if (update.getTs() > latestTs) {
                                latestTs = update.getTs();
                            }
                        }
                    }
                }
                if (!up.isEmpty()) {
                    if (prevSize == 0) {
                        start = up.get(up.size() - 1).getTs();
                        linger = linger2;
                    }
                    prevSize = up.size();
                }
                long delta = linger - (System.currentTimeMillis() - start);
                if (delta <= 0)
                    break;
                try {
                    updates.wait(delta);
                } catch (InterruptedException e) {
                }
            }
        }
        res.getUpdate().addAll(up);
        return latestTs;
    }
}
