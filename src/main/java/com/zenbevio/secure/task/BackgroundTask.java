package com.zenbevio.secure.task;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask
{

	public enum Status
	{
		PENDING,

		RUNNING,

		FINISHED,
	}

	/**
	 * Work queue is bounded at 10. The pool runs 5 core threads, adds threads up to 128 only once
	 * the queue is full, and rejects tasks beyond that.
	 */
	private static final BlockingQueue POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>(10);
	private static final ThreadFactory THREAD_FACTORY = new TaskThreadFactory();
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);
	public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

	private static final ResultHandler INTERNAL_HANDLER = new ResultHandler();
	/**
	 * By default, tasks run one at a time through the serial executor.
	 */
	private static volatile Executor defaultExecutor = SERIAL_EXECUTOR;
	private final AtomicBoolean cancelled = new AtomicBoolean();
	private final WorkerCallable worker;
	private final FutureTask future;
	private volatile Status status;
	final AtomicBoolean taskInvoked;

	public BackgroundTask()
	{
		this.status = Status.PENDING;
		this.taskInvoked = new AtomicBoolean();
		worker = new TaskWorker(this);
		future = new TaskFuture(this, worker);
	}

	/**
	 * Runs on the handler's thread. Cancellation wins over a completed result, so onPostExecute is
	 * skipped once cancel was called.
	 */
	private void finish(Object result)
	{
		if (isCancelled())
		{
			onCancelled(result);
		}
		else
		{
			onPostExecute(result);
		}
		status = Status.FINISHED;
	}

	/**
	 * Posts only when taskInvoked is still false.
	 */
	private void postResultIfNotInvoked(Object result)
	{
		boolean flag = taskInvoked.get();
		if (!flag)
		{
			postResult(result);
		}
	}

	public final boolean cancel(boolean mayInterruptIfRunning)
	{
		// The flag is set even when future.cancel returns false, so finish still routes to
		// onCancelled.
		cancelled.set(true);
		return future.cancel(mayInterruptIfRunning);
	}

	public final BackgroundTask execute(Executor exec, Object... params)
	{
		// A task runs only once: only PENDING may start, and RUNNING or FINISHED throws.
		if (status != Status.PENDING)
		{
			switch (status)
			{
			default:
				break;

			case RUNNING:
				throw new IllegalStateException("Cannot execute task: the task is already running.");

			case FINISHED:
				throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
			}
		}
		status = Status.RUNNING;
		// onPreExecute runs on the caller's thread, and params are set before the future is handed
		// to the executor.
		onPreExecute();
		worker.params = params;
		exec.execute(future);
		return this;
	}

	public final BackgroundTask execute(Object... params)
	{
		return execute(defaultExecutor, params);
	}

	protected abstract Object doInBackground(Object... params);

	protected void finish()
	{
	}

	public final boolean isCancelled()
	{
		return cancelled.get();
	}

	protected void onCancelled(Object result)
	{
		finish();
	}

	protected void onPostExecute(Object result)
	{
	}

	protected void onPreExecute()
	{
	}

	protected void onProgressUpdate(Object... values)
	{
	}

	final Object postResult(Object result)
	{
		// What code 1 carries a result and code 2 carries progress, matching ResultHandler.
		INTERNAL_HANDLER.obtainMessage(1, new TaskMessage(this, new Object[]
		{ result })).sendToTarget();
		return result;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads BackgroundTask,
	 * so that thread must have a Looper.
	 */
	private static class ResultHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg)
		{
			TaskMessage result = (TaskMessage) msg.obj;
			switch (msg.what)
			{
			default:
				break;

			case 1:
				// For message 1, params[0] holds the single result wrapped by postResult.
				result.task.finish(result.params[0]);
				break;

			case 2:
				result.task.onProgressUpdate(result.params);
				break;
			}
		}
	}

	static abstract class WorkerCallable implements Callable
	{
		Object params[];

		WorkerCallable()
		{
		}
	}

	static class SerialExecutor implements Executor {
	    final TaskQueue tasks = new TaskQueue();
	    Runnable active;

	    /**
	     * active becomes null when the queue is empty, which lets the next execute start work
	     * again.
	     */
	    protected synchronized void scheduleNext() {
	        if ((active = tasks.poll()) != null) {
	            THREAD_POOL_EXECUTOR.execute(active);
	        }
	    }

	    @Override
	    public synchronized void execute(Runnable r) {
	        tasks.offer(new SerialRunnable(this, r));
	        // While a task is active, r only waits in the queue.
	        if (active == null) {
	            scheduleNext();
	        }
	    }
	}

	private static class TaskMessage
	{
		final BackgroundTask task;
		final Object params[];

		TaskMessage(BackgroundTask task, Object... params)
		{
			this.task = task;
			this.params = params;
		}
	}
}
