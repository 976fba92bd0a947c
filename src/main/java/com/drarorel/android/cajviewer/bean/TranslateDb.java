package com.drarorel.android.cajviewer.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.FileActionConfigBean;
import com.drarorel.android.cajviewer.inter.ImplTranslateFile;
import com.drarorel.android.cajviewer.inter.InterAction;
import com.drarorel.android.cajviewer.inter.InterFile;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 全文翻译记录（translate表）。filepath是原文件，translatepath是翻译结果目录，simplename是显示的文件名。
 */
@Entity(tableName = "translate")
public class TranslateDb implements InterFile {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String filepath;
    private String translatepath;
    private String filename;
    private String simplename;
    private String md5;
    private long filesize;
    private Date filecreatetime;
    private Date fileupdatetime;
    private Date fileaddtime;
    private Date translatetime;
    private int issucceed;
    private int pages;
    private String filetype;
    private String userid;

    public static TranslateDb getFileMetaByFile(File file) {
        return getFileMetaByFile(file, file.getName());
    }

    /**
     * @param showName the name shown for the record, e.g. the cloud name of a downloaded file;
     *                 null shows the file's own name
     */
    public static TranslateDb getFileMetaByFile(File file, String showName) {
        if (showName == null) showName = file.getName();
        TranslateDb translateDb = new TranslateDb();
        translateDb.filepath = file.getAbsolutePath();
        translateDb.simplename = showName;
        translateDb.filename = FileMeta.getNameNoExtension(showName);
        translateDb.filetype = FileMeta.getExtension(file.getName());
        translateDb.filesize = file.length();
        translateDb.filecreatetime = new Date(file.lastModified());
        translateDb.fileupdatetime = new Date(file.lastModified());
        translateDb.fileaddtime = new Date();
        return translateDb;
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
        return FileMeta.getTimeString(translatetime);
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
        return new ImplTranslateFile(this);
    }

    @Override
    public List<FileActionConfigBean> getMyfileaction() {
        return ConfigApp.getDicConfigBean().getTranslatefileaction();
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

    public String getTranslatepath() {
        return translatepath;
    }

    public void setTranslatepath(String translatepath) {
        this.translatepath = translatepath;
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

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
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

    public Date getFileaddtime() {
        return fileaddtime;
    }

    public void setFileaddtime(Date fileaddtime) {
        this.fileaddtime = fileaddtime;
    }

    public Date getTranslatetime() {
        return translatetime;
    }

    public void setTranslatetime(Date translatetime) {
        this.translatetime = translatetime;
    }

    public int getIssucceed() {
        return issucceed;
    }

    public void setIssucceed(int issucceed) {
        this.issucceed = issucceed;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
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
