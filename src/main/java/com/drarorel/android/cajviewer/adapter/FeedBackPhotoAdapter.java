/*
 * Grid of feedback photos held as file paths, where an empty string stands for the add-photo slot.
 * Real paths are loaded from disk with Glide and get a delete button. The add slot shows the
 * add-picture icon and has its delete button hidden.
 */
package com.drarorel.android.cajviewer.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drarorel.android.cajviewer.R;

import java.io.File;
import java.util.List;

public class FeedBackPhotoAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public FeedBackPhotoAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public FeedBackPhotoAdapter(int layoutResId) {
        super(layoutResId);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String path) {
        ImageView ivPic=baseViewHolder.getView(R.id.iv_pic1_feedback);
        ImageView imageViewDelete=baseViewHolder.getView(R.id.iv_del_pic1_feedback);
        if(TextUtils.isEmpty(path)){
            baseViewHolder.setImageResource(R.id.iv_pic1_feedback,R.mipmap.icon_add_pic2);
            imageViewDelete.setVisibility(View.GONE);
        }else {
            Glide.with(getContext()).load(Uri.fromFile(new File(path))).into(ivPic);
            imageViewDelete.setVisibility(View.VISIBLE);
        }
        imageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the path and the first empty slot, then appends one empty slot at the
                // end. Example: deleting "b" from ["a","b","c"] gives ["a","c",""], so the add
                // slot comes back after the list was full.
                getData().remove(path);
                getData().remove("");
                getData().add("");
                notifyDataSetChanged();
            }
        });
    }
}
