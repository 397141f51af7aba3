/*
 * Runs HTTP requests on a bounded thread pool and tracks each one in a shared TaskCache under a
 * tag taken from its dispatcher. The synchronous calls return that tag, and submit turns it back
 * into the Future whose result is the response. The async call registers the same way but delivers
 * its result through a callback. cancel and shutdown work only through the cache, so they reach
 * only tasks that are still registered.
 */
package com.elnotra.plugin.videoplayer.network.task;

import com.elnotra.plugin.videoplayer.network.ApiRequest;
import com.elnotra.plugin.videoplayer.network.HttpRequestService;
import com.elnotra.plugin.videoplayer.network.ResultCallback;
import com.elnotra.plugin.videoplayer.network.task.http.RequestDispatcher;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.impl.client.DefaultHttpClient;

public class TaskExecutor implements HttpRequestService {

    private static final int MIN_THREADS = 1;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core and maximum sizes grow with the CPU count: with 4 processors the pool keeps 5 threads
     * and may grow to 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + MIN_THREADS;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + MIN_THREADS;

    private final ThreadFactory threadFactory = new NamedThreadFactory(this);
    /**
     * Up to 128 tasks wait here. The pool adds threads beyond the core size only once this queue
     * is full, and when the queue and all threads are full, submit rejects the task.
     */
    private BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(128);
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            1L,
            TimeUnit.SECONDS,
            queue,
            threadFactory
    );

    private final TaskCache cache = new TaskCache();

    @Override
    public String execute(ApiRequest request) {
        RequestDispatcher<String> dispatcher = new RequestDispatcher<String>(request, cache);

        Future future = executor.submit(dispatcher);
        // The tag is built from the dispatcher's hash code, so it matches the tag the dispatcher
        // removes itself when its synchronous attempt completes.
        String tag = dispatcher.newTag();

        cache.register(tag, future);

        return tag;
    }

    @Override
    public String executeWithClient(ApiRequest request, DefaultHttpClient httpClient) {
        RequestDispatcher<String> dispatcher = new RequestDispatcher<String>(request, cache, httpClient);

        Future future = executor.submit(dispatcher);
        String tag = dispatcher.newTag();

        cache.register(tag, future);

        return tag;
    }

    @Override
    public Future submit(String tag) {
        return cache.get(tag);
    }

    @Override
    public void shutdown() {
        // Drops all tags without cancelling running futures, then shuts the executor down and
        // waits for it to finish.
        cache.onFinished();
        executor.shutdown();
        try {
            // Waits at most 1.5 seconds; tasks still running after that are left to finish on
            // their own.
            executor.awaitTermination(1500L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void executeAsync(ApiRequest request, ResultCallback callback) {
        // With the callback the dispatcher takes the asynchronous path and hands it the result.
        RequestDispatcher<String> dispatcher = new RequestDispatcher<String>(request, cache, callback);

        Future future = executor.submit(dispatcher);
        String tag = dispatcher.newTag();

        cache.register(tag, future);
    }

    public void cancel(String tag) {
        cache.onError(tag);
    }

}
