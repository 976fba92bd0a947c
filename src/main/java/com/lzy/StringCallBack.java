/*
 * Receives either a typed result on success or a failure message.
 */
package com.lzy;

public interface StringCallBack<T> {
    void onLoadsucceeded(T entity);

    void onLoadfaled(String failMessage);
}
