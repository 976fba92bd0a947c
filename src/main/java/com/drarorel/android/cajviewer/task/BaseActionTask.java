/*
 * Base for Callable tasks, giving each one a Handler bound to the main thread's Looper.
 */
package com.drarorel.android.cajviewer.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public abstract class BaseActionTask<T> implements Callable<T> {
    Handler mHandler = new Handler(Looper.getMainLooper());

}
