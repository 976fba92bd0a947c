// Stand-in for OkGo's Progress (not served): the state of one download.
package com.lzy.okgo.model;

import com.lzy.okgo.request.GetRequest;

import java.io.File;

public class Progress {
    public static final int NONE = 0;
    public static final int LOADING = 1;
    public static final int ERROR = 2;
    public static final int FINISH = 3;

    public String tag;
    public String folder;
    public String filePath;
    public long currentSize;
    public long totalSize = -1;
    public int status = NONE;
    public GetRequest<File> request;
}
