package com.drarorel.android.cajviewer.event;

/**
 * 云文件下载（另存为）事件，isopen为true时保存后打开
 */
public class DownLoadFileAction {
    public String FileId;
    public String fileName;
    public boolean isopen;

    public DownLoadFileAction(String fileId, String fileName) {
        this.FileId = fileId;
        this.fileName = fileName;
    }
}
