/*
 * Hands Runnables to the shared pool one at a time. AddQueue puts each task into a static
 * PriorityBlockingQueue. A single background thread, started when the class is first loaded, takes
 * tasks in the order that queue yields them and passes each one to
 * ThreadPoolExecutorUtil.doRunnable, so the tasks themselves run on pool threads.
 */
package com.drarorel.android.cajviewer.utils;

import com.lzy.okserver.task.PriorityBlockingQueue;

/*
加锁后的线程队列
 */
public class LinkedBlockingDequeUtils {
    private static PriorityBlockingQueue<Runnable> mQueue = new PriorityBlockingQueue<>();

    private static boolean isRun = true;
    private static Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (true) {
                if (isRun) {
                    try {
                        // take blocks while the queue is empty, so the thread waits for work
                        // instead of looping.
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
            mQueue.put(runnable);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
