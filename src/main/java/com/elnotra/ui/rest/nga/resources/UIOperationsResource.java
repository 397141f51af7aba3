/*
 * Runs client-requested operations asynchronously and tracks their status per UI state. post
 * records a new PENDING Operation in the state's OperationQueue, returns it at once, and hands the
 * actual REST call to the executor. The worker then sets SUCCESS or FAILED through
 * applyOperationStatus, which also publishes a MERGE Update to the state's update queue. The GET
 * endpoints read the same queue and can long-poll for newer entries. clear either stamps every
 * queued operation with a given status, or fails NEW ones and blocks until PENDING ones finish,
 * using the per-operation monitor that applyOperationStatus notifies.
 */
package com.elnotra.ui.rest.nga.resources;

import javax.servlet.http.HttpServletResponse;

import com.elnotra.i18n.BundleCache;
import com.elnotra.i18n.Localizer;
import com.elnotra.rest.RequestWrapper;
import com.elnotra.rest.RestResponse;
import com.elnotra.ui.rest.nga.AbstractUIRestService;
import com.elnotra.ui.rest.nga.data.Operation;
import com.elnotra.ui.rest.nga.data.Operations;
import com.elnotra.ui.rest.nga.data.Update;
import com.elnotra.ui.rest.nga.data.Update$Data;
import com.elnotra.ui.rest.nga.util.Utilities;
import com.elnotra.web.annotations.Constraint;
import com.elnotra.web.annotations.Endpoint;
import com.elnotra.web.annotations.Endpoint2;
import com.elnotra.web.annotations.RequestParam;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Endpoint2(name = "[partner]/ui/operations/[operationId]")
public class UIOperationsResource {
    static final Logger log = LoggerFactory.getLogger(UIOperationsResource.class);

    /**
     * clear and addOperation compare NEW and PENDING with startsWith, so any status that begins
     * with one of these strings is treated the same way there.
     */
    public static final String NEW = "new";
    public static final String PENDING = "pending";
    public static final String SUCCESS = "success";
    public static final String FAILED = "failed";
    public static final String EXPIRED = "expired";

    ExecutorService executor;
    AbstractUIRestService restService;

    /**
     * Does nothing when the id is not in the queue, for example after it was trimmed. With a
     * locKey, the status text is the localized list format of locKey with locArgs, followed
     * directly by the localized text of locAppendKey when that key is also given; with no locKey
     * the text is null.
     */
    static void updateOperationStatus(final UIResource.UIState state, String operationId,
            String status, String locKey, String locArgs, String locAppendKey) {
        Operation saveOperation = state.operationQueue.getOperation(operationId);
        if (saveOperation != null) {
            Localizer localizer = BundleCache.getBundle(state.getSession());
            String errorDesc = null;
            if (locKey != null) {
                errorDesc = localizer.formatList(locKey, locArgs);
                if (locAppendKey != null) {
                    errorDesc += localizer.getText(locAppendKey);
                }
            }
            applyOperationStatus(state, saveOperation, status, errorDesc);
        }
    }

    /**
     * Status, text, notifyAll and the published update all happen under the operation's monitor.
     * This wakes clear() while it waits for PENDING to end, and a waiter never sees the new status
     * before it is set. The published update is a MERGE carrying only this one operation.
     */
    static void applyOperationStatus(final UIResource.UIState state, Operation saveOperation, String status,
            String errorDesc) {
        synchronized (saveOperation) {
            saveOperation.setStatus(status);
            saveOperation.setStatusTxt(errorDesc);
            saveOperation.notifyAll();
            Update publishUpdate = new Update();
            publishUpdate.setTs(System.currentTimeMillis());
            publishUpdate.setType(DataUpdateType.MERGE.toString());
            Update$Data data = new Update$Data();
            Operations ops = new Operations();
            ops.getOperation().add(saveOperation);
            data.setOperations(ops);
            publishUpdate.setData(data);
            state.updateQueue.addUpdate(publishUpdate);
        }
    }

    /**
     * Default mode fails operations not yet started and waits for running ones to end.
     */
    public static void clear(final UIResource.UIState state) {
        clear(state, false, null);
    }

    public static void clear(final UIResource.UIState state, boolean expire, String status) {
        // Arguments 0, 0, 0 select every operation with a positive timestamp and return without
        // waiting.
        List<Operation> operations = state.operationQueue.getOperations(0, 0, 0);
        for (Operation operation : operations) {
            synchronized (operation) {
                // Expire mode overwrites any status, including PENDING. A worker in post that has
                // not yet reached its PENDING check then skips the REST call.
                if (expire) {
                    operation.setStatus(status);
                    operation.setStatusTxt(null);
                } else {
                    // Interrupt new operations, wait for pending operations.
                    if (operation.getStatus().startsWith(NEW)) {
                        operation.setStatus(FAILED);
                        operation.setStatusTxt(null);
                    } else {
                        // Waits on the operation's monitor until applyOperationStatus changes the
                        // status and calls notifyAll. An interrupt is swallowed, and the wait
                        // repeats while the status is still PENDING.
                        while (PENDING.equals(operation.getStatus())) {
                            try {
                                operation.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * partner is accepted but not used in the lookup; returns null when the id is not queued.
     */
    public static Operation getById(final UIResource.UIState state, String partner, String operationId) {
        return state.operationQueue.getOperation(operationId);
    }

    @Endpoint(access = "Everyone", description = "Get information about a specific operation.", permission = "AppKey.rr")
    public Operation get(final UIResource.UIState state, @Constraint(name = "partner") String partner,
            @Constraint(name = "operationId") String operationId) {
        // Null when the id is not in the queue, for example after it was trimmed.
        Operation operation = state.operationQueue.getOperation(operationId);
        return operation;
    }

    @Endpoint(access = "Everyone", description = "Get operations delta; if since param is missing will get all operations executed by the client.", permission = "AppKey.rr")
    public Operations get(final UIResource.UIState state, @Constraint(name = "partner") String partner,
            @RequestParam(name = "since", nullable = true, example = "timestamp of last Operation received by client.") Long since,
            @RequestParam(name = "linger", nullable = true, example = "Linger duration in ms") Long linger) {
        // A missing since becomes 0, which matches every operation with a positive timestamp, and
        // a missing linger means no waiting. The last argument is 0, so once anything is found the
        // call returns on that pass.
        long sinceTs = since != null ? since : 0;
        long lingerMS = linger != null ? linger : 0;

        Operations operations = new Operations();
        List<Operation> deltas = state.operationQueue.getOperations(sinceTs, lingerMS, 0);
        operations.getOperation().addAll(deltas);
        operations.setTs(System.currentTimeMillis());
        return operations;
    }

    @Endpoint(access = "Everyone", description = "Send an operation from the client. This is the mechanism how a client can control devices/shift/security/sites.", permission = "AppKey.rr")
    public Operation post(final UIResource.UIState state, @Constraint(name = "partner") String partner,
            @RequestParam(name = "method") final String method,
            @RequestParam(name = "action") final String path,
            final RequestWrapper request, HttpServletResponse response) {
        response.setHeader("X-version", state.xVersion);
        final Operation operation = new Operation();
        // The random id is sent to the backend as operationId and is what clients use with the
        // single-operation GET.
        operation.setId(UUID.randomUUID().toString());
        operation.setTs(System.currentTimeMillis());
        // Set before queuing so the worker's check and addOperation's trimming both treat the
        // operation as in flight.
        operation.setStatus(PENDING);

        // Queued before the task is submitted, so pollers and clear() can see the operation before
        // the worker runs.
        state.operationQueue.addOperation(operation);

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // if operation has expired flag, don't perform it
                boolean expired = false;
                // Checked under the operation's lock so it cannot interleave with clear(), which
                // expires operations under the same lock.
                synchronized (operation) {
                    // an operation no longer marked PENDING was expired by clear() and is not performed
                    if (!PENDING.equals(operation.getStatus())) {
                        expired = true;
                    }
                }
                if (expired)
                    return;

                RestResponse result = null;
                try {
                    // Copies every request parameter except method and action as one [name, value]
                    // pair per value, then appends operationId. For example, a=1&a=2&method=GET
                    // becomes [a,1], [a,2], [operationId,id].
                    Map<String, String[]> params = (Map) request.getRequest().getParameterMap();
                    List<String[]> paramList = new ArrayList<String[]>(params.size());
                    for (Map.Entry<String, String[]> entry : params.entrySet()) {
                        if (!Arrays.asList(new String[] { "method", "action" }).contains(
                                entry.getKey())) {
                            for (String value : entry.getValue()) {
                                paramList.add(new String[] { entry.getKey(), value });
                            }
                        }
                    }
                    paramList.add(new String[] { "operationId", operation.getId() });
                    String[][] temp = new String[paramList.size()][];
                    // An exception from reading parameters or from invoke is logged and leaves
                    // result null, which is then handled as status 0.
                    result = restService.getRestClient(state.session).invoke(method, false, path,
                            paramList.toArray(temp), null, null);
                } catch (Exception ex) {
                    log.error("Operation error: " + operation.getId(), ex);
                }
                // 200 marks SUCCESS. 202 matches neither branch, so the status stays PENDING and
                // no update is published. Every other status, including 0 for no result, goes to
                // FAILED.
                int status = result != null ? result.getStatus() : 0;
                if (status == 200) {
                    applyOperationStatus(state, operation, UIOperationsResource.SUCCESS, null);
                } else if (status != 202) {
                    // Error text is chosen in this order: the response's non-empty error message,
                    // then the X-icErrorCode header, then the lower-case x-icErrorCode header. The
                    // localized generic failure text is used instead for a 500 whose text equals
                    // 'Internal server error' ignoring case, for a failure while reading the
                    // response, and for a missing response.
                    String ts = null;
                    Localizer localizer = BundleCache.getBundle(state.getSession());
                    if (result != null) {
                        try {
                            if (result.getErrorMessage() != null
                                    && result.getErrorMessage().length() > 0) {
                                ts = result.getErrorMessage();
                            } else if (result.getHeader("X-icErrorCode") != null) {
                                ts = result.getHeader("X-icErrorCode").toString();
                            } else if (result.getHeader("x-icErrorCode") != null) {
                                ts = result.getHeader("x-icErrorCode").toString();
                            }
                            if (result.getStatus() == 500
                                    && "Internal server error".equalsIgnoreCase(ts)) {
                                ts = localizer.getText("1.34-OPERATION_FAILED");
                            }
                        } catch (Exception ex) {
                            log.error(
                                    "Invalid error code returned by: " + method + " " + path,
                                    ex);
                            ts = localizer.getText("1.34-OPERATION_FAILED");
                        }
                    } else {
                        ts = localizer.getText("1.34-OPERATION_FAILED");
                    }
                    // A recognised error code is replaced by its localized STR.ERRORCODES entry
                    // only when the lookup result does not itself start with that prefix. The
                    // replacement gets a trailing period when it lacks one.
                    if (Utilities.isErrorMessageCode(ts)) {
                        String newTs = localizer.getText("STR.ERRORCODES." + ts);
                        if (!newTs.startsWith("STR.ERRORCODES.")) {
                            if (newTs.charAt(newTs.length() - 1) != '.') {
                                newTs += ".";
                            }
                            ts = newTs;
                        }
                    }
                    applyOperationStatus(state, operation, UIOperationsResource.FAILED, ts);
                }
            }
        });
        // Returned while still PENDING; the outcome reaches the client later through the
        // operations or updates endpoints.
        return operation;
    }

    /**
     * Insertion-ordered, size-limited list of one state's operations. Every access holds the
     * list's monitor, which getOperations also waits on and addOperation notifies.
     */
    public static class OperationQueue {
        List<Operation> operations = new ArrayList<Operation>();
        AbstractUIRestService restService;

        public OperationQueue(AbstractUIRestService restService) {
            this.restService = restService;
        }

        public void addOperation(Operation operation) {
            synchronized (operations) {
                operations.add(operation);
                // The limit comes from system config, defaults to 30, and is read again on every
                // add.
                int queueSize = restService.getSystemConfigInstance().get(
                        "com.elnotra.uirest.getdeltas.maxsize", 30);
                // Trims from the oldest end but stops at the first PENDING head, so the list can
                // exceed the limit. With limit 30 and a PENDING head, a 31st add leaves 31
                // entries. The head's status is read under its own lock, nested inside the list
                // lock.
                while (operations.size() > queueSize) {
                    Operation x = operations.get(0);
                    synchronized (x) {
                        if (!x.getStatus().startsWith(UIOperationsResource.PENDING)) {
                            operations.remove(0);
                            continue;
                        }
                    }
                    break;
                }
                // Wakes getOperations callers waiting on the list; the status changes made by
                // applyOperationStatus do not notify this monitor.
                operations.notifyAll();
            }
        }

        /**
         * Linear scan by id under the list lock; null when absent.
         */
        public Operation getOperation(String operationId) {
            synchronized (operations) {
                for (Operation operation : operations) {
                    if (operation.getId().equals(operationId)) {
                        return operation;
                    }
                }
                return null;
            }
        }

        /**
         * Long-poll. Collects operations newer than ts; if there are none, it waits on the list
         * for up to linger ms from the call's start, which releases the lock so addOperation can
         * proceed. After the first find, the window restarts at the newest found timestamp, ts
         * advances to it, and linger2 becomes the limit. The loop ends when a later pass adds more
         * or the window runs out. With linger2 0, the first non-empty pass returns. With no match
         * and linger 0, an empty list comes back at once.
         */
        public List<Operation> getOperations(long ts, long linger, long linger2) {
            List<Operation> ops = new ArrayList<Operation>();
            long start = System.currentTimeMillis();
            int prevSize = 0;
            synchronized (operations) {
                while (ops.size() == prevSize) {
                    for (Operation operation : operations) {
                        synchronized (operation) {
                            if (operation.getTs() > ts) {
                                ops.add(operation);
                            }
                        }
                    }
                    if (!ops.isEmpty() && prevSize == 0) {
                        prevSize = ops.size();
                        // Takes the last found entry, the most recently added, as the newest.
                        start = ops.get(ops.size() - 1).getTs();
                        ts = start;
                        linger = linger2;
                    }
                    long delta = linger - (System.currentTimeMillis() - start);
                    if (delta <= 0)
                        break;
                    try {
                        operations.wait(delta);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and returns whatever was gathered so far.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
            return ops;
        }
    }
}
