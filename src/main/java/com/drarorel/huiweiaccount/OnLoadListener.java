/*
 * Callback pair that delivers an asynchronous result or an error message.
 */
package com.drarorel.huiweiaccount;

/**
 *  用来异步回调数据加载结果的回调
 */
public interface OnLoadListener<T> {

    void OnLoadSucceeded(T t);
    void OnLoadFailed(String error);
}
