/*
 * Shows each SDFileFolderConfig as a row labelled with its showName; no icon or click handling is
 * set here.
 */
package com.drarorel.android.cajviewer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.config.SDFileFolderConfig;

public class MyFolderAdapter extends BaseQuickAdapter<SDFileFolderConfig, BaseViewHolder> {

    public MyFolderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SDFileFolderConfig fileMeta) {
        baseViewHolder.setText(R.id.tv_sd_filename, fileMeta.showName);

    }
}
