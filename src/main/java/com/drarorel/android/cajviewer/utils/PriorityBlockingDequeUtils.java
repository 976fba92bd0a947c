/*
 * Hands Runnables to the shared pool one at a time, in first-in, first-out order. AddQueue appends
 * each task to a static LinkedBlockingDeque. A single background thread, started when the class
 * loads, takes tasks from the head and passes each one to ThreadPoolExecutorUtil.doRunnable, so
 * the tasks run on pool threads.
 */
package com.drarorel.android.cajviewer.utils;

import java.util.concurrent.LinkedBlockingDeque;

/*
加锁后的线程队列
 */
public class PriorityBlockingDequeUtils {
    private static  LinkedBlockingDeque<Runnable> mQueue = new LinkedBlockingDeque<>();

    private static boolean isRun = true;
    private static Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (true) {
                if (isRun) {
                    try {
                        // take blocks while the deque is empty, so the thread waits for the next
                        // task instead of looping.
                        ThreadPoolExecutorUtil.doRunnable(mQueue.take());
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    });

    static {
        thread.start();
    }

    public static void AddQueue(Runnable runnable) {

        try {
            // The deque has no explicit capacity, so its bound is Integer.MAX_VALUE and put only
            // waits when that many tasks are pending.
            mQueue.put(runnable);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
