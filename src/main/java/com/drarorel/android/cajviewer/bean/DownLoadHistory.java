package com.drarorel.android.cajviewer.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * 云文件下载记录（downloadhistory表）
 */
@Entity(tableName = "downloadhistory")
public class DownLoadHistory {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String filepath;
    private String fileid;
    private String filename;
    private String simplename;
    private long filesize;
    private Date filecreatetime;
    private Date fileupdatetime;
    private Date cloudfileupdatetime;
    private Date fileaddtime;
    private String filetype;
    private String userid;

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

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
