/*
 * A single shared instance runs DriveTask jobs on one cached thread pool, which reuses idle
 * threads and creates new ones as needed. execute submits the task and hands the resulting Future
 * back to the task itself.
 */
package com.drarorel.huiweiaccount;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {

    private static final TaskManager task = new TaskManager();
    private ExecutorService cached = Executors.newCachedThreadPool();

    public static TaskManager getInstance() {
        return task;
    }

    public void execute(DriveTask runnable) {
        runnable.setFuture(cached.submit(runnable));
    }
}
