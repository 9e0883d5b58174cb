package com.zenbevio.secure.task;

import java.util.ArrayDeque;

/**
 * Queue of runnables waiting in BackgroundTask's serial executor, first in, first out. Access is
 * guarded by the executor's own lock.
 */
class TaskQueue extends ArrayDeque<Runnable> {

    TaskQueue() {
        super();
    }
}
