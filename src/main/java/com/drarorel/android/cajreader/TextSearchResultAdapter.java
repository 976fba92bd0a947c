/*
 * Adapts a list of TextSearchResultItem to rows that show a page label and a text snippet with its
 * first marked keyword in red. The adapter keeps the caller's list reference, so getCount reflects
 * later additions once notifyDataSetChanged is called.
 */
package com.drarorel.android.cajreader;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

@Deprecated
public class TextSearchResultAdapter extends BaseAdapter {
    Context mContext;
    List<TextSearchResultItem> elements;
    LayoutInflater mInflater;


    public TextSearchResultAdapter(Context context, List<TextSearchResultItem> elements) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row only when no recycled view is given; the ViewHolder stored as the tag
        // skips the findViewById lookups on reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cajreader_text_search_result_item, null);
            holder = new ViewHolder();
            holder.page = (TextView) convertView.findViewById(R.id.tv_search_result);
            holder.text = (TextView) convertView.findViewById(R.id.tv_result_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.page.setText(String.format(mContext.getResources().getString(R.string.text_search_result_page),
                elements.get(position).mPage));
        // Expects non-null mText, since indexOf is called on it directly. start is found before
        // <H> is stripped and end after it, so both index the final text: ab<H>cd</H>e gives start
        // 2, then abcd</H>e gives end 4, and the span over abcde covers cd.
        String note = elements.get(position).mText;
        //关键字匹配
        int start = note.indexOf("<H>");
        note = note.replace("<H>", "");
        int end = note.indexOf("</H>");
        note = note.replace("</H>", "");

        SpannableString spannableString = new SpannableString(note);
        // Skips the highlight when a marker is absent (index -1) or the markers are out of order.
        if (start >= 0 && end >= start && end <= note.length()) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CC0000")), start, end, 0);
        }

        holder.text.setText(spannableString);

        return convertView;
    }

    private class ViewHolder {
        TextView page;
        TextView text;
    }
}
