package com.zenbevio.secure.task;

/**
 * Wraps a runnable queued in the serial executor: once it finishes, normally or by throwing, the
 * executor starts the next queued one, so tasks run strictly one after another.
 */
class SerialRunnable implements Runnable {

    private final BackgroundTask.SerialExecutor executor;
    private final Runnable runnable;

    SerialRunnable(BackgroundTask.SerialExecutor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } finally {
            executor.scheduleNext();
        }
    }
}
