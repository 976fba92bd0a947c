package com.drarorel.android.cajviewer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drarorel.android.cajviewer.R;

public class MyFolderPathAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public MyFolderPathAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String fileMeta) {
        baseViewHolder.setText(R.id.tv_sd_filename,fileMeta);
        // The holder's position is used, as segments may share a name. The path icon is shown on
        // every segment but the last.
        int index=baseViewHolder.getLayoutPosition()-getHeaderLayoutCount();
        baseViewHolder.setVisible(R.id.iv_item_folder_path,index!=getData().size()-1);
    }
}
