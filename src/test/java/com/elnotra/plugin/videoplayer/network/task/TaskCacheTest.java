/*
 * Checks that registering a second future under a tag that is already taken cancels the first
 * future, leaves the new one running, and makes get return the new one.
 */
package com.elnotra.plugin.videoplayer.network.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.junit.Test;

public class TaskCacheTest {

    @Test
    public void registeringATakenTagCancelsTheOldFutureAndKeepsTheNew() {
        TaskCache cache = new TaskCache();
        Future<Object> old = new CompletableFuture<>();
        Future<Object> fresh = new CompletableFuture<>();
        // Both calls use the same tag Ic1, so the second call replaces the first.
        cache.register("Ic1", old);
        cache.register("Ic1", fresh);

        assertTrue(old.isCancelled());
        assertFalse(fresh.isCancelled());
        assertSame(fresh, cache.get("Ic1"));
    }
}
