package com.drarorel.huiweiaccount;

import java.util.concurrent.Future;

/**
 * One unit of drive work run by TaskManager on its pool. Subclasses put the work in call().
 */
public abstract class DriveTask implements Runnable {

    /**
     * The task's own Future, handed over by TaskManager after submitting it.
     */
    private Future<?> future;

    public abstract void call();

    @Override
    public void run() {
        call();
    }

    public void setFuture(Future<?> future) {
        this.future = future;
    }
}
