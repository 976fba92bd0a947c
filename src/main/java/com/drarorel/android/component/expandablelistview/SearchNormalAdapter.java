/*
 * A flat list adapter for text search results. Each row shows the result's page with a suffix, and
 * its text with the part between <H> and </H> in red. setList replaces the list and refreshes the
 * view. getList returns the same list object, so changes made through it appear only after a
 * refresh.
 */
package com.drarorel.android.component.expandablelistview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.TextSearchResultItem;

import java.util.ArrayList;
import java.util.List;

public class SearchNormalAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflater;
    List<TextSearchResultItem> list = new ArrayList<>();

    public SearchNormalAdapter(Context context) {
        mContext=context;
        mInflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        View view = convertView;
        // Each inflated view keeps its ViewHolder in the tag, so a reused convertView skips the
        // findViewById calls.
        if (convertView == null) {
            view = this.mInflater.inflate(R.layout.cajreader_text_search_result_item_new, null);
            holder = new ViewHolder();
            holder.text = (TextView) view.findViewById(R.id.tv_search_result);
            holder.page = (TextView) view.findViewById(R.id.tv_result_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.page.setText(list.get(position).mPage + "页");

        String text = list.get(position).mText;
        if (!TextUtils.isEmpty(text)) {
            // highlight the text between <H> and </H>
            int index1 = text.indexOf("<H>");
            text = text.replace("<H>", "");
            int index2 = text.indexOf("</H>");
            text = text.replace("</H>", "");
            SpannableString spannableString = new SpannableString(text);
            if (index1 >= 0 && index2 >= index1 && index2 <= text.length()) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CC0000")), index1, index2, 0);
                holder.text.setText(spannableString);
            } else {
                holder.text.setText("搜索出错");
            }
        } else {
            holder.text.setText("搜索出错");
        }
        return view;
    }

    private class ViewHolder {
        TextView page;
        TextView text;
    }


    public List<TextSearchResultItem> getList() {
        return this.list;
    }

    public int getSelectPosition() {
        return this.selectPosition;
    }

    /**
     * Stores the position and asks the list to redraw.
     */
    public void setSelectPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    public void setList(List<TextSearchResultItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Defaults to 0 and is read through getSelectPosition.
     */
    int selectPosition;

}
