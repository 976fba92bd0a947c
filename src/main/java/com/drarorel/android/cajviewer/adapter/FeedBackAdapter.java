/*
 * Single-choice list of feedback options. Tapping a row stores its position in index and redraws
 * all rows, so only that row shows as selected.
 */
package com.drarorel.android.cajviewer.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.config.FileActionConfigBean;

import java.util.List;

public class FeedBackAdapter extends BaseQuickAdapter<FileActionConfigBean,BaseViewHolder> {

    public FeedBackAdapter(int layoutResId, List<FileActionConfigBean> data) {
        super(layoutResId, data);
    }

    public FeedBackAdapter(int layoutResId) {
        super(layoutResId);
    }
    /**
     * A value of -1 means no option is chosen yet; callers read it through getIndex.
     */
    public int index=-1;
    public int getIndex() {
        return index;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FileActionConfigBean settingConfigBean) {
        // The position is found with indexOf, that is, the first item equal to this one. It is
        // captured when the row is bound, and the click handler uses it.
        int position=getData().indexOf(settingConfigBean);
        baseViewHolder.setText(R.id.tv_item_feedback_content,settingConfigBean.getShowName());
        baseViewHolder.getView(R.id.tv_item_feedback_content).setSelected(index==position);
        baseViewHolder.getView(R.id.tv_item_feedback_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index=position;
                notifyDataSetChanged();
            }
        });
    }
}
