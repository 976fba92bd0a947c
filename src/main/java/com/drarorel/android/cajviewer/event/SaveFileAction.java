package com.drarorel.android.cajviewer.event;

/**
 * 本地文件另存为事件：filepath是要保存的文件，filename是建议的文件名，isopen为true时保存后打开
 */
public class SaveFileAction {
    private String filename;
    public String filepath;
    public boolean isopen;

    public SaveFileAction(String filename, String filepath) {
        this.filename = filename;
        this.filepath = filepath;
    }

    public String getFilename() {
        return filename;
    }
}
