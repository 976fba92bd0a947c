/*
 * Typed callback: a single result value, or an error message.
 */
package com.drarorel.android.cajviewer.cajlib.util;

public interface OnLoadListener<T> {
    void OnLoadSucceeded(T t);
    void OnLoadFailed(String error);
}
