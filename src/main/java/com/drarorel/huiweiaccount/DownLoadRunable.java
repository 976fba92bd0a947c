/*
 * Callbacks a download reports: start, progress value, failure and success.
 */
package com.drarorel.huiweiaccount;

public interface DownLoadRunable  {

    void onStartDownLoad();

    void onDownLoading(double progress);

    void onDownLoadFailed();

    void onDownLoadSuceeded();
}
