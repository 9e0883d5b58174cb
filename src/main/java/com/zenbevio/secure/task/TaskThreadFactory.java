package com.zenbevio.secure.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads "BackgroundTask #1", "BackgroundTask #2", ... in creation order.
 */
class TaskThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "BackgroundTask #" + count.getAndIncrement());
    }
}
