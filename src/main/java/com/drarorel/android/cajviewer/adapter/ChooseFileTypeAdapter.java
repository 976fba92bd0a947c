/*
 * Shows file type names, each with its icon, and lets the user toggle several of them. The chosen
 * names are kept in a separate list, not in the adapter data, and that list drives each row's
 * selected background. reSet empties the list and redraws all rows.
 */
package com.drarorel.android.cajviewer.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drarorel.android.cajviewer.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseFileTypeAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    /**
     * Chosen names are matched against the data strings with equals, so selection is
     * case-sensitive even though the icon lookup lower-cases the name. setList replaces the
     * reference.
     */
    List<String> list=new ArrayList<>();
    public ChooseFileTypeAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public ChooseFileTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
    public void reSet(){
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String settingConfigBean) {
        baseViewHolder.setText(R.id.tv_item_choosefiletype_text,settingConfigBean);
        // The name is lower-cased first, so a row labelled "PDF" still gets the pdf icon.
        baseViewHolder.setImageResource(R.id.iv_item_choosefiletype_icon,getIconByStr(settingConfigBean.toLowerCase()));
        baseViewHolder.setBackgroundResource(R.id.linear_item_choosefiletype,list.contains(settingConfigBean)?com.drarorel.android.cajreader.R.drawable.bg_shape_16_gary_select:com.drarorel.android.cajreader.R.drawable.bg_shape_16_gary);

        baseViewHolder.getView(R.id.linear_item_choosefiletype).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the name in or out of the chosen list, and the full redraw updates
                // every row's background.
                if(list.contains(settingConfigBean)){
                    list.remove(settingConfigBean);
                }else {
                    list.add(settingConfigBean);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Expects a lower-case extension; any value not listed falls back to the same icon as "caj".
     */
    public static int getIconByStr(String value){
        switch (value){
          case   "caa":
              return R.mipmap.icon_filefilter_caa;
          case   "caj":
              return R.mipmap.icon_filefilter_caj;
          case   "kdh":
              return R.mipmap.icon_filefilter_kdh;
          case   "nh":
              return R.mipmap.icon_filefilter_nh;
          case   "ofd":
              return R.mipmap.icon_filefilter_ofd;
          case   "pdf":
              return R.mipmap.icon_filefilter_pdf;
          case   "teb":
              return R.mipmap.icon_filefilter_teb;
          case   "epub":
              return R.mipmap.icon_filefilter_epub;
          default:
              return R.mipmap.icon_filefilter_caj;
      }
    }
}
