package com.zenbevio.secure.task;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Future that runs a task's worker. When it completes without the worker having posted a result
 * (cancelled before it started), it posts one so the task still finishes; a cancelled task posts
 * null. An exception from doInBackground is rethrown.
 */
class TaskFuture extends FutureTask {

    private static final String TAG = "BackgroundTask";

    private final BackgroundTask task;

    @SuppressWarnings("unchecked")
    TaskFuture(BackgroundTask task, BackgroundTask.WorkerCallable worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        try {
            postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            Log.w(TAG, e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            postResultIfNotInvoked(null);
        }
    }

    private void postResultIfNotInvoked(Object result) {
        if (!task.taskInvoked.get()) {
            task.postResult(result);
        }
    }
}
