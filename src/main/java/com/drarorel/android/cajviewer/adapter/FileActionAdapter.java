/*
 * Lists file actions, each row showing the action's display name and an icon. The icon resource id
 * is resolved at bind time from the bean's getMipmap value through DrawableUtils, using the
 * application instance. No click handling is set up here.
 */
package com.drarorel.android.cajviewer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.config.FileActionConfigBean;
import com.drarorel.android.cajviewer.utils.DrawableUtils;

public class FileActionAdapter extends BaseQuickAdapter<FileActionConfigBean, BaseViewHolder> {
    public FileActionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FileActionConfigBean fileMeta) {
        baseViewHolder.setText(R.id.tv_item_popwin_fileactionname, fileMeta.getShowName());
        baseViewHolder.setImageResource(R.id.iv_item_popwin_fileactionicon,
                DrawableUtils.getDrawableId(App.getInstance(), fileMeta.getMipmap()));
    }
}
