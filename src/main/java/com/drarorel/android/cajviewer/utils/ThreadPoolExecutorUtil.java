/*
 * Holds one static thread pool for the whole app: six core threads, a maximum of Integer.MAX_VALUE
 * threads, and extra threads that end after 30 idle seconds. The work queue is a SynchronousQueue,
 * which stores nothing, so every task goes straight to an idle thread or to a newly created one.
 */
package com.drarorel.android.cajviewer.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorUtil {
    private static final SynchronousQueue<Runnable> synrun = new SynchronousQueue<>();
    private static final ThreadPoolExecutor executorService = new ThreadPoolExecutor(6, Integer.MAX_VALUE, 30, TimeUnit.SECONDS,
            synrun ,new DiscardOldestPolicys());

    /**
     * 提交任务到线程池执行
     */
    public static void doRunnable(Runnable run) {
        executorService.execute(run);
    }
    public <T>FutureTask<T> executeTask(Callable<T> callable){
        FutureTask<T> future=new FutureTask<>(callable);
        // submit wraps the given FutureTask in another task, and running that wrapper runs the
        // caller's future, so the returned future still completes.
        executorService.submit(future);
        return future;
    }
    public static ThreadPoolExecutor getThreadPoolExecutor(){
        return executorService;
    }
    /**
     * Tasks are rejected only after shutdown or when no new thread can be added. After shutdown
     * the task is dropped without notice; otherwise poll finds nothing to drop in a
     * SynchronousQueue, and the task is retried through execute.
     */
    public static class DiscardOldestPolicys implements RejectedExecutionHandler {
            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                if (!executor.isShutdown()) {
                    executor.getQueue().poll();
                    executor.execute(runnable);
                }
        }
    }
}
