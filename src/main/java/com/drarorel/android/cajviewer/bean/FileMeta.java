package com.drarorel.android.cajviewer.bean;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.FileActionConfigBean;
import com.drarorel.android.cajviewer.inter.ImplSDFile;
import com.drarorel.android.cajviewer.inter.InterAction;
import com.drarorel.android.cajviewer.inter.InterFile;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 本地文件（localfile表）。simplename是带后缀的文件名，filename是不带后缀的名字，filetype是小写后缀。
 */
@Entity(tableName = "localfile")
public class FileMeta implements InterFile, Comparable<FileMeta> {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String filepath;
    private String filename;
    private String parentfolderpath;
    private String simplename;
    private long filesize;
    private Date filecreatetime;
    private Date fileupdatetime;
    private Date fileaddtime;
    private int isrcent;
    private String filetype;

    /**
     * 文件夹列表中的文件夹项，不存库
     */
    @Ignore
    public boolean isFolder;

    /**
     * Only a null file gives null. A missing file still gives its names from the path (size 0), so
     * callers can tell the user it is gone.
     */
    public static FileMeta getFileMetaByFile(File file) {
        if (file == null) return null;
        FileMeta fileMeta = new FileMeta();
        fileMeta.filepath = file.getAbsolutePath();
        fileMeta.parentfolderpath = file.getAbsoluteFile().getParent();
        fileMeta.simplename = file.getName();
        fileMeta.filename = getNameNoExtension(file.getName());
        fileMeta.filetype = getExtension(file.getName());
        fileMeta.filesize = file.length();
        fileMeta.filecreatetime = new Date(file.lastModified());
        fileMeta.fileupdatetime = new Date(file.lastModified());
        fileMeta.fileaddtime = new Date();
        return fileMeta;
    }

    public static FileMeta getFileMetaByFileFolder(File file) {
        FileMeta fileMeta = getFileMetaByFile(file);
        fileMeta.filename = file.getName();
        fileMeta.filetype = "folder";
        fileMeta.filesize = 0;
        fileMeta.isFolder = true;
        return fileMeta;
    }

    /**
     * Lower-case text after the last dot, "" when the name has none: "Paper.v2.PDF" gives "pdf".
     */
    static String getExtension(String name) {
        int i = name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i + 1).toLowerCase();
    }

    static String getNameNoExtension(String name) {
        int i = name.lastIndexOf('.');
        return i < 0 ? name : name.substring(0, i);
    }

    static String getSizeString(long size) {
        return ConvertUtils.byte2FitMemorySize(size, 1);
    }

    static String getTimeString(Date date) {
        return date == null ? "" : TimeUtils.date2String(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * 标注文件：笔记目录下的“文件名.xml”，与阅读器保存的一致
     */
    static String getNoteFilePath(String path) {
        return CAJManager.getInstance().getNotePath() + File.separator + new File(path).getName() + ".xml";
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
        return isFolder ? "" : getSizeString(filesize);
    }

    @Override
    public String getMyFileTime() {
        return getTimeString(fileupdatetime);
    }

    @Override
    public String getMyFilePath() {
        return filepath;
    }

    @Override
    public String getMyNoteFilePath() {
        return getNoteFilePath(filepath);
    }

    @Override
    public int getMyFileLevel() {
        return 0;
    }

    @Override
    public InterAction getMyInteraction() {
        return new ImplSDFile(this);
    }

    @Override
    public List<FileActionConfigBean> getMyfileaction() {
        return ConfigApp.getDicConfigBean().getFileaction();
    }

    /**
     * 最近修改的排在前面
     */
    @Override
    public int compareTo(FileMeta o) {
        return Long.compare(o.fileupdatetime == null ? 0 : o.fileupdatetime.getTime(),
                fileupdatetime == null ? 0 : fileupdatetime.getTime());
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

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getParentfolderpath() {
        return parentfolderpath;
    }

    public void setParentfolderpath(String parentfolderpath) {
        this.parentfolderpath = parentfolderpath;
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

    public Date getFileaddtime() {
        return fileaddtime;
    }

    public void setFileaddtime(Date fileaddtime) {
        this.fileaddtime = fileaddtime;
    }

    public int getIsrcent() {
        return isrcent;
    }

    public void setIsrcent(int isrcent) {
        this.isrcent = isrcent;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }
}
