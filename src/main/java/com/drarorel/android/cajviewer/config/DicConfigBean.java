/*
 * Describes the file-filter section of the configuration: page size, download and upload size
 * limits, supported folders and file types, a sort order string, and the SDFileFolderConfig folder
 * entries. Every method except isHaveCanDeleteFolder is a plain accessor.
 */
package com.drarorel.android.cajviewer.config;

import java.util.ArrayList;
import java.util.List;

public class DicConfigBean {
    private boolean isopenthisfuntion;
    private int pagesize;
    private long maxdownloadsize;
    private long maxuploadsize;
    private List<String> supportedfolders;
    private List<String> filetype;
    /**
     * Starts as an empty list, so getListFolderConfig returns non-null until setListFolderConfig
     * replaces it, possibly with null.
     */
    private List<SDFileFolderConfig> listFolderConfig = new ArrayList<>();
    private String order;

    /**
     * 获取文件夹配置列表
     *
     * @return list
     */
    public List<SDFileFolderConfig> getListFolderConfig() {
        return listFolderConfig;
    }

    /**
     * 是否有可以删除的文件夹
     *
     * @return 是否有可删除的文件夹
     */
    public boolean isHaveCanDeleteFolder() {
        // The loop bound comes from this object's list, but each entry checked is read from the
        // file filter of ConfigApp's shared config, so every index must be valid there too. It
        // returns true at the first entry with candelete set, and false when the list is empty or
        // none is set.
        for (int i = 0; i < listFolderConfig.size(); i++) {
            if (ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig().get(i).candelete) {
                return true;
            }
        }
        return false;
    }

    public void setListFolderConfig(List<SDFileFolderConfig> listFolderConfig) {
        this.listFolderConfig = listFolderConfig;
    }

    public long getMaxdownloadsize() {
        return maxdownloadsize;
    }

    public void setMaxdownloadsize(long maxdownloadsize) {
        this.maxdownloadsize = maxdownloadsize;
    }

    public long getMaxuploadsize() {
        return maxuploadsize;
    }

    public void setMaxuploadsize(long maxuploadsize) {
        this.maxuploadsize = maxuploadsize;
    }

    public void setIsopenthisfuntion(boolean isopenthisfuntion) {
        this.isopenthisfuntion = isopenthisfuntion;
    }

    public boolean getIsopenthisfuntion() {
        return this.isopenthisfuntion;
    }

    public void setFiletype(List<String> filetype) {
        this.filetype = filetype;
    }

    public List<String> getFiletype() {
        return this.filetype;
    }

    public void setSupportedfolders(List<String> supportedfolders) {
        this.supportedfolders = supportedfolders;
    }

    public List<String> getSupportedfolders() {
        return this.supportedfolders;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return this.order;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getPagesize() {
        return this.pagesize;
    }
}
