/*
 * Adapts search result items to rows showing a page label and a snippet, with the first keyword
 * marked by <H> and </H> coloured red. Its list can be replaced through setElements. Empty or null
 * text shows a fixed error message instead of a snippet.
 */
package com.drarorel.android.cajreader;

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

import java.util.List;

public class TextSearchResultAdapterNew extends BaseAdapter {
    Context mContext;
    List<TextSearchResultItem> elements;
    LayoutInflater mInflater;

    /**
     * Swaps in the given list as is and redraws the rows at once.
     */
    public void setElements(List<TextSearchResultItem> elements) {
        this.elements = elements;
        notifyDataSetChanged();
    }

    public TextSearchResultAdapterNew(Context context, List<TextSearchResultItem> elements) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.elements = elements;
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public Object getItem(int position) {
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates the _new row layout only for fresh rows; recycled rows reuse the ViewHolder
        // kept in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cajreader_text_search_result_item_new, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tv_search_result);
            holder.page = (TextView) convertView.findViewById(R.id.tv_result_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.page.setText(String.format(mContext.getResources().getString(R.string.text_search_result_page),
                elements.get(position).mPage));

        // start is read before <H> is removed and end after, so both refer to the final string:
        // x<H>yz</H> gives start 1, then xyz</H> gives end 3, and yz is highlighted. Every marker
        // is stripped, but only the first pair is coloured.
        String note = elements.get(position).mText;
        // TextUtils.isEmpty covers both null and empty text, so neither one reaches indexOf.
        if (!TextUtils.isEmpty(note)) {
            //关键字匹配
            int start = note.indexOf("<H>");
            note = note.replace("<H>", "");
            int end = note.indexOf("</H>");
            note = note.replace("</H>", "");

            SpannableString spannableString = new SpannableString(note);
            // Guards against a missing marker (-1) or an end that comes before start.
            if (start >= 0 && end >= start && end <= note.length()) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CC0000")), start, end, 0);
            }

            holder.text.setText(spannableString);
        } else {
            holder.text.setText("搜索出错");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView page;
        TextView text;
    }
}
