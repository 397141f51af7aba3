package com.elnotra.ui.rest.nga.resources;

import com.elnotra.ui.rest.nga.AbstractUIRestService;
import com.elnotra.ui.rest.nga.data.Operation;

import java.util.ArrayList;
import java.util.List;

/**
 * Operations in insertion order; the list is both the lock and the monitor that pollers wait on.
 */
public class UIOperationsResource$OperationQueue {
    List<Operation> operations = new ArrayList<Operation>();
    AbstractUIRestService restService;

    public UIOperationsResource$OperationQueue(AbstractUIRestService restService) {
        this.restService = restService;
    }

    public void addOperation(Operation operation) {
        synchronized (operations) {
            operations.add(operation);
            // The cap is read from system config on every add, default 30.
            int queueSize = restService.getSystemConfigInstance().get(
                    "com.elnotra.uirest.getdeltas.maxsize", 30);
            // Trims from the oldest end but stops at the first PENDING operation, so the list can
            // stay above the cap while an old one runs.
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
            operations.notifyAll();
        }
    }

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
     * Returns operations newer than ts. It waits up to linger ms for a first match, then up to
     * linger2 ms after the newest match's ts for newer ones. Example: linger2 500 with the newest
     * match 100 ms old waits up to 400 ms more.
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
                }
            }
        }
        return ops;
    }
}
