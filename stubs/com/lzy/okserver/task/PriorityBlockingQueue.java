// Stand-in for OkServer's task queue (not served): a blocking queue with put / take. The app queues
// plain Runnables, which carry no priority, so they come out in the order they were put.
package com.lzy.okserver.task;

import java.util.concurrent.LinkedBlockingQueue;

public class PriorityBlockingQueue<E> extends LinkedBlockingQueue<E> {
}
