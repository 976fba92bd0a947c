/*
 * Describes one folder entry of the file filter: display name, real path, sort position and the
 * candelete flag that isHaveCanDeleteFolder checks.
 */
package com.drarorel.android.cajviewer.config;

import java.io.Serializable;

/**
 * 文件夹配置相关类
 */
public class SDFileFolderConfig implements Serializable {
    /**
     * 文件夹显示名称
     */
    public String showName;

    /**
     * 是否可以操作选择等等事件
     */
    public boolean candelete;

    public int order;

    /**
     * 文件夹实际路径
     */
    public String realPath;

}
