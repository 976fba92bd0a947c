package com.drarorel.android.cajviewer.bean;

import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.FileActionConfigBean;
import com.drarorel.android.cajviewer.inter.ImplCloudFile;
import com.drarorel.android.cajviewer.inter.InterAction;
import com.drarorel.android.cajviewer.inter.InterFile;
import com.huawei.cloud.services.drive.model.File;

import java.util.Date;
import java.util.List;

/**
 * 云盘文件。云文件打开前下载到用户下载目录下的同名文件，它的标注在云端应用数据里以“云文件id.xml”保存。
 */
public class CloudFile implements InterFile, Comparable<CloudFile> {
    /**
     * The drive model is not Serializable, so it is left out when this item is serialized.
     */
    private transient File file;

    public CloudFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public boolean isFolder() {
        return "application/vnd.huawei-apps.folder".equals(file.getMimeType());
    }

    /**
     * 云端标注下载到本地的路径
     */
    public String getMyCloudNoteFileDownLoadPath() {
        return CAJManager.getInstance().getNotePath() + java.io.File.separator + file.getId() + ".xml";
    }

    @Override
    public String getMyFileName() {
        return file.getFileName();
    }

    @Override
    public String getMyFileType() {
        return isFolder() ? "folder" : FileMeta.getExtension(file.getFileName());
    }

    @Override
    public String getMyFileLength() {
        return isFolder() ? "" : FileMeta.getSizeString(file.getSize());
    }

    @Override
    public String getMyFileTime() {
        return file.getEditedTime() == null ? "" : FileMeta.getTimeString(new Date(file.getEditedTime().getValue()));
    }

    @Override
    public String getMyFilePath() {
        return CAJManager.getInstance().getDownloadPath() + java.io.File.separator + file.getFileName();
    }

    @Override
    public String getMyNoteFilePath() {
        return FileMeta.getNoteFilePath(getMyFilePath());
    }

    @Override
    public int getMyFileLevel() {
        return 0;
    }

    @Override
    public InterAction getMyInteraction() {
        return new ImplCloudFile(this);
    }

    @Override
    public List<FileActionConfigBean> getMyfileaction() {
        return ConfigApp.getDicConfigBean().getCloudfileaction();
    }

    /**
     * 文件夹在前，同类按名字排序
     */
    @Override
    public int compareTo(CloudFile o) {
        if (isFolder() != o.isFolder()) return isFolder() ? -1 : 1;
        return getMyFileName().compareTo(o.getMyFileName());
    }
}
