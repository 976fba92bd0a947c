package com.drarorel.android.cajviewer.inter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarorel.android.cajviewer.config.FileActionConfigBean;

import java.io.Serializable;
import java.util.List;

/**
 * 抽象文件格式
 */
public interface InterFile extends Serializable, MultiItemEntity {
    String getMyFileName();

    String getMyFileType();

    String getMyFileLength();

    String getMyFileTime();

    String getMyFilePath();

    String getMyNoteFilePath();

    int getMyFileLevel();

    InterAction getMyInteraction();

    List<FileActionConfigBean> getMyfileaction();

    /**
     * Every file uses adapter view type 0 unless an implementation overrides this.
     */
    default int getItemType() {
        return 0;
    }
}
