/*
 * Collects content provider operations and applies them to one authority as a single batch, then
 * empties the list so the same object can gather the next batch. Callers add operations, may check
 * size, and call execute. Failures from applyBatch are only logged, when debugging is on, and are
 * not rethrown.
 */
package com.elnotra.plugin.videoplayer.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.util.Log;

import com.elnotra.plugin.videoplayer.network.ApiManager;

import java.util.ArrayList;

public final class BatchOperation {

    private final String tag = "BatchOperation";

    private final ContentResolver resolver;

    /**
     * Package-visible and mutable; execute clears it after every attempt, so operations never
     * carry over into the next batch.
     */
    ArrayList<ContentProviderOperation> operations;

    private final String authority;

    /**
     * Creates a BatchOperation that applies batches to the given authority. If available use the
     * authority provided via {@link DataAccess#getAuthority()}.
     * 
     * @param authority the authority to apply batches to
     */
    public BatchOperation(Context context, ContentResolver resolver, String authority) {
        this.resolver = resolver;
        operations = new ArrayList<ContentProviderOperation>();
        this.authority = authority;
    }

    public int size() {
        return operations.size();
    }

    public void add(ContentProviderOperation cpo) {
        operations.add(cpo);
    }

    /**
     * Skips the provider call entirely when nothing was added, and gives the caller no signal of
     * whether the batch was stored.
     */
    public void execute() {
        if (operations.size() == 0) {
            return;
        }
        try {
            resolver.applyBatch(authority, operations);

        } catch (OperationApplicationException e) {
            if(ApiManager.DEBUG)
                Log.e(tag, "storing contact data failed", e);
        } catch (RemoteException e) {
            if(ApiManager.DEBUG)
                Log.e(tag, "storing contact data failed", e);
        }
        // Runs after success and after a caught failure alike, so a failed batch is dropped, not
        // retried.
        operations.clear();
    }
}
