/*
 * Serves a UI state's client-update stream. With no since value it builds one REPLACE_ALL update
 * holding the full client state and all operations. Otherwise it long-polls the state's update
 * queue for updates newer than since, letting updates that arrive within a cluster window join the
 * response. The result then passes through optional include and exclude field lists, which clone
 * each update, null out fields by reflection and drop updates left empty. UpdateQueue is a
 * size-limited list guarded by its own monitor; addUpdate appends to it and wakes pollers.
 */
package com.elnotra.ui.rest.nga.resources;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import com.elnotra.ui.rest.nga.data.Client;
import com.elnotra.ui.rest.nga.data.HistoryEvents;
import com.elnotra.ui.rest.nga.data.Operations;
import com.elnotra.ui.rest.nga.data.Update;
import com.elnotra.ui.rest.nga.data.Update$Data;
import com.elnotra.ui.rest.nga.data.Updates;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.RequestParam;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.elnotra.ui.rest.nga.AbstractUIRestService;

@Endpoint2(name = "[partner]/ui/updates")
public class UIUpdatesResource {
    private static final Logger log = LoggerFactory.getLogger(UIUpdatesResource.class);

    /**
     * Empty baselines that isUnmodified compares against through state.service.isModified; they
     * are shared by all requests, so changing one would affect every comparison.
     */
    private final static HistoryEvents emptyHistoryEvents = new HistoryEvents();
    private final static Client emptyClient = new Client();
    private final static Operations emptyOperations = new Operations();

    UIResource.ClientResource clientResource;

    UIOperationsResource operationsResource;

    SecurityResource securityResource;

    UIUpdatesResource.ServiceUpdatesRequestProcessor requestProcessor;

    /**
     * mfg is the include list. Include runs first, on the original list. Exclude then runs on the
     * included result when an include list was given, or on the original list otherwise. Each
     * active step yields a new Updates of cloned updates. With neither list, or with a zero count,
     * the input object is returned unchanged.
     */
    private Updates filterUpdates(final UIResource.UIState state, Updates updates, String exclusion,
            String mfg) {
        int prevSize = updates.getCount();
        if (prevSize > 0) {
            boolean canModify = false;
            Updates newUpdates = new Updates();
            List<Update> updateList = updates.getUpdate();
            long ts = updates.getTs();
            // Filter in the include list.
            List<String> fields = parseFieldPaths(mfg);
            canModify = filterUpdateList(state, newUpdates, updateList, fields, true, ts)
                    || canModify;

            List<String> exclusionList = parseCommaList(exclusion);
            Updates excludedUpdates = new Updates();
            if (filterUpdateList(state, excludedUpdates, canModify ? newUpdates.getUpdate()
                    : updateList, exclusionList, false, ts)) {
                newUpdates = excludedUpdates;
                canModify = true;
            }

            if (canModify) {
                updates = newUpdates;
            }
        }
        return updates;
    }

    /**
     * Expands each dotted path into itself and its ancestors, skipping duplicates, so an included
     * nested field keeps its parent field from being nulled. For example,
     * 'client.hvwData,client.complete' yields [client, client.hvwData, client.complete]. Null or
     * empty input gives null, which makes filterUpdateList do nothing.
     */
    private List<String> parseFieldPaths(String field) {
        List<String> fields = null;
        if (field != null && !field.isEmpty()) {
            List<String> fieldList = Arrays.asList(field.split(","));
            fields = new ArrayList<String>();
            for (String f : fieldList) {
                String path = "";
                List<String> groups = Arrays.asList(f.split("\\."));
                for (String g : groups) {
                    path += path.isEmpty() ? "" : ".";
                    if (!fields.contains(path += g)) {
                        fields.add(path);
                    }
                }
            }
        }
        return fields;
    }

    /**
     * Filters two levels only: data fields by their bare names, and the client's fields under the
     * 'client.' prefix. Deeper paths in the list never match a field.
     */
    private void applyFieldFilter(Update update, List<String> fields, boolean filterIn) {
        nullifyFields(update.getData(), "", fields, filterIn);

        // Extra filter for Client.
        if (update.getData() != null && update.getData().getClient() != null) {
            nullifyFields(update.getData().getClient(), "client.", fields, filterIn);
        }
    }

    /**
     * Touches only fields declared by the object's runtime class, not inherited ones. A field is
     * nulled when its case-insensitive membership in the list differs from filterIn, so filterIn
     * true clears unlisted fields and false clears listed ones. Failures, such as a primitive
     * field that cannot hold null, are logged and the field is left as it was.
     */
    private void nullifyFields(Object o, String prefix, List<String> fieldList, boolean filterIn) {
        Class<?> cls = o.getClass();
        String className = cls.getName();
        try {
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                if (containsIgnoreCase(fieldList, prefix + fieldName) != filterIn) {
                    field.setAccessible(true);
                    try {
                        field.set(o, null);
                    } catch (IllegalArgumentException ex) {
                        log.error("IllegalArgumentException to set: " + className + " field: "
                                + fieldName + " to null.", ex);
                    } catch (IllegalAccessException ex) {
                        log.error("IllegalAccessException to set: " + className + " field: " + fieldName
                                + " to null.", ex);
                    }
                }
            }
        } catch (SecurityException ex) {
            log.error("SecurityException to apply exclusions on fields for: " + className, ex);
        }
    }

    /**
     * An update counts as empty when it has no data, or when its client, history events and
     * operations are each absent or not modified from an empty instance per
     * state.service.isModified. A client also counts as empty when every declared field other than
     * complete is null. filterUpdateList drops such updates.
     */
    private boolean isUnmodified(final UIResource.UIState state, Update update) {
        boolean unmodified = update.getData() == null
                || (update.getData() != null
                        && (update.getData().getClient() == null
                                || !state.service.isModified(update.getData().getClient(),
                                        emptyClient) || isEmptyExcept(update.getData().getClient(),
                                            "complete"))
                        && (update.getData().getHistoryEvents() == null || !state.service
                                .isModified(update.getData().getHistoryEvents(), emptyHistoryEvents)) && (update
                        .getData().getOperations() == null || !state.service.isModified(update
                        .getData().getOperations(), emptyOperations)));
        return unmodified;
    }

    /**
     * Returns false and leaves newUpdates untouched when the list is null or empty. Otherwise it
     * fills newUpdates with filtered clones, keeps the original ts, sets count to the number kept,
     * and returns true even when every update was dropped.
     */
    private boolean filterUpdateList(final UIResource.UIState state, Updates newUpdates,
            List<Update> updateList, List<String> fields, boolean filterIn, long ts) {
        boolean canModify = false;
        if (fields != null && !fields.isEmpty()) {
            for (Update update : updateList) {
                Update newUpdate = state.service.cloneUpdate(update);
                applyFieldFilter(newUpdate, fields, filterIn);
                if (!isUnmodified(state, newUpdate)) {
                    newUpdates.getUpdate().add(newUpdate);
                }
            }
            newUpdates.setCount(newUpdates.getUpdate().size());
            newUpdates.setTs(ts);
            canModify = true;
        }
        return canModify;
    }

    /**
     * fieldName may hold several comma-separated names to skip. A null object counts as empty.
     * Otherwise the first non-null declared field outside the list makes the result false, and
     * fields that cannot be read are logged and skipped.
     */
    private boolean isEmptyExcept(Object o, String fieldName) {
        boolean result = true;
        if (o != null) {
            Class<?> cls = o.getClass();
            String className = cls.getName();
            List<String> exceptions = Arrays.asList(fieldName.split(","));
            try {
                Field[] fields = cls.getDeclaredFields();
                for (Field field : fields) {
                    String fldName = field.getName();
                    if (!exceptions.contains(fldName)) {
                        field.setAccessible(true);
                        try {
                            if (field.get(o) != null) {
                                result = false;
                                break;
                            }
                        } catch (IllegalArgumentException ex) {
                            log.error("IllegalArgumentException to get value from field: {}, class: {}.",
                                    fldName, className, ex);
                        } catch (IllegalAccessException ex) {
                            log.error("IllegalAccessException  to get value from field: {}, class: {}.",
                                    fldName, className, ex);
                        }
                    }
                }
            } catch (SecurityException ex) {
                log.error("SecurityException to apply exclusions on fields for class: {}.", className,
                        ex);
            }
        }
        return result;
    }

    private boolean containsIgnoreCase(List<String> list, final String name) {
        boolean result = false;
        for (String listItem : list) {
            if (listItem.equalsIgnoreCase(name)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Unlike parseFieldPaths, this adds no ancestor paths, so excluding 'client.x' clears only
     * that client field and leaves data.client in place. Null or empty input gives null.
     */
    private List<String> parseCommaList(String value) {
        List<String> list = null;
        if (value != null && !value.isEmpty()) {
            list = Arrays.asList(value.split(","));
        }
        return list;
    }

    /**
     * Stamps the client's hvwData with the current time. getUpdates calls this on the queued
     * update objects themselves each time it returns them, so the stamp changes on every delivery.
     */
    public static void beforeUpdateAdd(Update update) {
        if ((update.getData() != null && update.getData() != null
                && update.getData().getClient() != null && update.getData().getClient()
                .getHvwData() != null)) {
            update.getData().getClient().getHvwData().setTs(System.currentTimeMillis());
        }
    }

    @Endpoint(access = "Everyone", description = "Get initial client state or deltas for the client when since is specified.", permission = "AppKey.rr")
    public Updates get(final UIResource.UIState state, HttpSession localId,
            @Constraint(name = "partner") String partner,
            @RequestParam(name = "since", nullable = true, example = "timestamp of last Update received by client.") Long since,
            @RequestParam(name = "linger", nullable = true, example = "Linger duration in ms") Long linger,
            @RequestParam(name = "exclude", nullable = true, example = "A comma-separated list of element filtered out") String exclusion,
            @RequestParam(name = "include", nullable = true, example = "A comma-separated list of element filtered in") String inclusion,
            HttpServletRequest request, HttpServletResponse response) {
        response.setHeader("X-version", state.xVersion);

        // Optional hook run before the response is built; any exception it throws is ignored and
        // the request continues.
        if (requestProcessor != null) {
            try {
                requestProcessor.process(request, response);
            } catch (Exception ex) {
                // Do Nothing
            }
        }

        long sinceTs = since != null ? since : 0;
        long lingerMS = linger != null ? linger : 0;

        Updates updates = new Updates();
        long ts = 0;
        // A missing or zero since means a full snapshot rather than a delta.
        if (sinceTs == 0) {
            Update initUpdate = new Update();
            Update$Data data = new Update$Data();
            data.setClient(clientResource.get(state, localId, partner));
            // Null since and linger make this return every queued operation without waiting. Its
            // own ts is cleared so that only the update carries a timestamp.
            Operations operations = operationsResource.get(state, partner, null, null);
            operations.setTs(null);
            data.setOperations(operations);
            initUpdate.setTs(System.currentTimeMillis());
            initUpdate.setData(data);
            initUpdate.setType(DataUpdateType.REPLACE_ALL.toString());
            beforeUpdateAdd(initUpdate);

            updates.getUpdate().add(initUpdate);
            // Taken after the snapshot is built; the client sends it back as since.
            ts = System.currentTimeMillis();
        } else {
            // A pending silent alarm is released when its timestamp is after since and no later
            // than since plus linger. For example, since 1000, linger 30000 and silentAlarmTS 5000
            // trigger delayedAlarmUpdate, and the reset to 0 keeps it from firing again.
            if (state.silentAlarmTS > sinceTs && state.silentAlarmTS <= sinceTs + lingerMS) {
                securityResource.delayedAlarmUpdate(state);
                state.silentAlarmTS = 0;
            }
            state.expireEvents();
            // The cluster window comes from system config, defaults to 500 ms, and becomes the
            // wait limit once the first matching update is found.
            ts = state.updateQueue.getUpdates(
                    updates,
                    sinceTs,
                    lingerMS,
                    state.service.getSystemConfigInstance().get(
                            "com.elnotra.uirest.getdeltas.eventclusterwindowms", 500L));
        }
        updates.setTs(ts);
        updates.setCount(updates.getUpdate().size());

        return filterUpdates(state, updates, exclusion, inclusion);
    }

    /**
     * Size-limited list of updates guarded by its own monitor; addUpdate notifies callers waiting
     * in getUpdates.
     */
    public static class UpdateQueue {
        List<Update> updates = new ArrayList<Update>();
        AbstractUIRestService restService;

        public UpdateQueue(AbstractUIRestService restService) {
            this.restService = restService;
        }

        public void addUpdate(Update update) {
            synchronized (updates) {
                updates.add(update);
                int queueSize = restService.getSystemConfigInstance().get(
                        "com.elnotra.uirest.getdeltas.maxsize", 30);
                // Unlike the operation queue, this drops the oldest entries unconditionally once
                // the configured limit (default 30) is passed, so a client polling with an older
                // since can miss updates.
                while (updates.size() > queueSize) {
                    updates.remove(0);
                }
                updates.notifyAll();
            }
        }

        /**
         * Long-poll for updates newer than ts; with none, it waits on the list for up to linger ms
         * from the call. After the first find, the window restarts at the last found update's ts
         * and lasts linger2 ms. Because prevSize is reset after every pass, the loop runs until
         * that window closes. For example, a last ts of now minus 200 with linger2 500 waits up to
         * 300 ms more, while an older ts returns at once. Returns the larger of the entry time and
         * the newest collected ts.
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
                            // ts is not advanced here, so later passes see the same updates again
                            // and this check keeps them from being added twice.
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
                        // Releases the lock so addUpdate can append. A notify only triggers a
                        // rescan, not a return.
                        updates.wait(delta);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and returns what was collected.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
            res.getUpdate().addAll(up);
            return latestTs;
        }
    }

    /**
     * Hook called at the start of get with the raw request and response.
     */
    public interface ServiceUpdatesRequestProcessor {
        void process(HttpServletRequest request, HttpServletResponse response);
    }
}
