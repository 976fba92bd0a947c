package com.drarorel.android.cajviewer.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarorel.android.cajviewer.adapter.BaseMultiItemFileAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表分组头（文件夹或时间段）。listData是紧跟在它后面的项，开始时是展开的。
 */
public class SdHeaderBean implements MultiItemEntity {
    public String folderName;
    public String folderPath;
    public List<MultiItemEntity> listData = new ArrayList<>();
    public boolean isExpanded = true;

    public SdHeaderBean(String folderName, String folderPath) {
        this.folderName = folderName;
        this.folderPath = folderPath;
    }

    @Override
    public int getItemType() {
        return BaseMultiItemFileAdapter.ITEM_SD_HEADER_TYPE;
    }
}
