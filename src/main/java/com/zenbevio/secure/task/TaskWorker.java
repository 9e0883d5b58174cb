package com.zenbevio.secure.task;

import android.os.Process;

/**
 * The work of one task: marks the task as invoked, runs doInBackground on a background-priority
 * thread with the params given to execute, and posts the result to the main handler.
 */
class TaskWorker extends BackgroundTask.WorkerCallable {

    private final BackgroundTask task;

    TaskWorker(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        task.taskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Object result = task.doInBackground(params);
        return task.postResult(result);
    }
}
