/*
 * Reports a load's result on success, or an error message on failure.
 */
package com.drarorel.android.component.listener;

public interface OnMyLoadListener<T> {
    void OnLoadSucceeded(T t);

    void OnLoadFailed(String errorMessage);
}
