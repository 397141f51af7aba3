/*
 * Supplies the worker threads for the task pool, naming each "IcTask #n", with n counting up from
 * 1 across the threads this factory creates.
 */
package com.elnotra.plugin.videoplayer.network.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {

    final TaskExecutor owner;
    private final AtomicInteger counter;

    NamedThreadFactory(TaskExecutor owner) {
        this.owner = owner;
        this.counter = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "IcTask #" + counter.getAndIncrement());
    }
}
