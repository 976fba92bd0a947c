/*
 * Provides one shared thread pool for background work. Six core threads are kept, the maximum is
 * unbounded and extra threads end after 30 idle seconds. A SynchronousQueue holds no waiting
 * tasks, so each submission goes straight to a free or new thread. A custom rejection handler
 * polls the queue and submits the task again.
 */
package com.drarorel.android.cajreader.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CajThreadPoolExecutorUtil {
	private static final SynchronousQueue<Runnable> synrun=new SynchronousQueue<Runnable>();
	private static final ThreadPoolExecutor executorService;
	static{
		executorService =new ThreadPoolExecutor(6, Integer.MAX_VALUE, 30, TimeUnit.SECONDS, synrun,new DiscardOldestPolicys());
	}
	
	public static void doRunnable(Runnable runnable) {
		executorService.execute(runnable);
	}

	/**
	 * An instance method over the static pool that returns the FutureTask, so the caller can wait
	 * for the result or cancel it.
	 */
	public <T> FutureTask<T> executeTask(Callable<T> paramCallable) {
		FutureTask<T> localFutureTask = new FutureTask<T>(paramCallable);

		executorService.submit(localFutureTask);
		return localFutureTask;
	}
		public static class DiscardOldestPolicys implements RejectedExecutionHandler {
		    public DiscardOldestPolicys() {
		    }

		    /**
		     * After shutdown the task is dropped without an error.
		     */
		    public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
		        if (!e.isShutdown()) {
		            e.getQueue().poll();			   
		            e.execute(r);
		        }
		    }
		}

	public static ThreadPoolExecutor getThreadPoolExecutor(){
		return executorService;
    }
}
