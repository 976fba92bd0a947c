package com.drarorel.android.cajviewer.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.FileActionConfigBean;
import com.drarorel.android.cajviewer.inter.ImplRecentFile;
import com.drarorel.android.cajviewer.inter.InterAction;
import com.drarorel.android.cajviewer.inter.InterFile;
import com.drarorel.huiweiaccount.AuthAccountUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 最近打开的文件（recentfile表）。本地记录iscloudfile为0、userid为默认用户；云文件记录iscloudfile为1，
 * 带云端fileid和当前云账号的userid。
 */
@Entity(tableName = "recentfile")
public class RecentFileMeta implements InterFile {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String filepath;
    private String userid;
    private String fileid;
    private int iscloudfile;
    private String filename;
    private String simplename;
    private long filesize;
    private Date filecreatetime;
    private Date fileupdatetime;
    private Date filereadtime;
    private Date cloudfileupdatetime;
    private Date fileaddtime;
    private String filetype;

    /**
     * @param cloudFile the cloud file that file was downloaded from, null for a local file
     * @param file      the local file that is opened
     */
    public static RecentFileMeta getFileMetaByFile(com.huawei.cloud.services.drive.model.File cloudFile, File file) {
        if (file == null) return null;
        RecentFileMeta meta = new RecentFileMeta();
        meta.filepath = file.getAbsolutePath();
        meta.simplename = file.getName();
        meta.filename = FileMeta.getNameNoExtension(file.getName());
        meta.filetype = FileMeta.getExtension(file.getName());
        meta.filesize = file.length();
        meta.filecreatetime = new Date(file.lastModified());
        meta.fileupdatetime = new Date(file.lastModified());
        meta.filereadtime = new Date();
        meta.fileaddtime = new Date();
        if (cloudFile == null) {
            meta.userid = AuthAccountUtils.get_DEFAULT_UserID();
        } else {
            meta.userid = AuthAccountUtils.getUserID();
            meta.iscloudfile = 1;
            meta.fileid = cloudFile.getId();
            if (cloudFile.getEditedTime() != null)
                meta.cloudfileupdatetime = new Date(cloudFile.getEditedTime().getValue());
        }
        return meta;
    }

    @Override
    public String getMyFileName() {
        return simplename;
    }

    @Override
    public String getMyFileType() {
        return filetype;
    }

    @Override
    public String getMyFileLength() {
        return FileMeta.getSizeString(filesize);
    }

    @Override
    public String getMyFileTime() {
        return FileMeta.getTimeString(filereadtime);
    }

    @Override
    public String getMyFilePath() {
        return filepath;
    }

    @Override
    public String getMyNoteFilePath() {
        return FileMeta.getNoteFilePath(filepath);
    }

    @Override
    public int getMyFileLevel() {
        return 0;
    }

    @Override
    public InterAction getMyInteraction() {
        return new ImplRecentFile(this);
    }

    @Override
    public List<FileActionConfigBean> getMyfileaction() {
        return ConfigApp.getDicConfigBean().getFileaction();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public int getIscloudfile() {
        return iscloudfile;
    }

    public void setIscloudfile(int iscloudfile) {
        this.iscloudfile = iscloudfile;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getSimplename() {
        return simplename;
    }

    public void setSimplename(String simplename) {
        this.simplename = simplename;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public Date getFilecreatetime() {
        return filecreatetime;
    }

    public void setFilecreatetime(Date filecreatetime) {
        this.filecreatetime = filecreatetime;
    }

    public Date getFileupdatetime() {
        return fileupdatetime;
    }

    public void setFileupdatetime(Date fileupdatetime) {
        this.fileupdatetime = fileupdatetime;
    }

    public Date getFilereadtime() {
        return filereadtime;
    }

    public void setFilereadtime(Date filereadtime) {
        this.filereadtime = filereadtime;
    }

    public Date getCloudfileupdatetime() {
        return cloudfileupdatetime;
    }

    public void setCloudfileupdatetime(Date cloudfileupdatetime) {
        this.cloudfileupdatetime = cloudfileupdatetime;
    }

    public Date getFileaddtime() {
        return fileaddtime;
    }

    public void setFileaddtime(Date fileaddtime) {
        this.fileaddtime = fileaddtime;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }
}
