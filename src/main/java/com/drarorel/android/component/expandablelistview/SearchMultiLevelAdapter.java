/*
 * Renders rows of a two-level search result tree. Level 0 rows show a plain title. Level 1 rows
 * show the page number and a match excerpt with its marked part coloured red. The row's item comes
 * from the base class getItem and is read as an InterCatalog.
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
import android.widget.TextView;

import com.drarorel.android.cajreader.MyLog;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.pageview.InterCatalog;

public class SearchMultiLevelAdapter<T extends InterCatalog> extends MultiLevelAdapter<T> {

    public SearchMultiLevelAdapter(Context context, boolean isSupportCheck, boolean showOnlyContent, int maxExpandLevel) {
        super(context, isSupportCheck, showOnlyContent, maxExpandLevel);
    }

    @Override
    public View onCreateView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cajreader_text_search_result_item_new, parent, false);
        }
        TextView tvContent = convertView.findViewById(R.id.tv_search_result);
        TextView tvPage = convertView.findViewById(R.id.tv_result_text);
        InterCatalog item = (InterCatalog) getItem(position);

        MyLog.Log("Level:" + item.Level);

        String title = item.getTitle();
        int page = item.getPage();

        if (item.Level == 0) {
            tvPage.setText("");
            tvContent.setText(title);
        } else if (item.Level == 1) {
            tvPage.setText(page + "");

            if(!TextUtils.isEmpty(title)){
                // highlight the text between <H> and </H>
                int index1 = title.indexOf("<H>");
                // index1 is taken before <H> is removed and index2 after, so both point into the
                // final text. For example, "ab<H>cd</H>e" gives index1 2 and index2 4 in "abcde",
                // colouring "cd". A missing </H> makes index2 -1, which fails the check.
                title = title.replace("<H>", "");
                int index2 = title.indexOf("</H>");
                title = title.replace("</H>", "");
                SpannableString spannableString = new SpannableString(title);
                // Without both markers in order, the row shows the error text instead.
                if (index1 >= 0 && index2 >= index1 && index2 <= title.length()) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#CC0000")), index1, index2, 0);
                    tvContent.setText(spannableString);
                } else {
                    tvContent.setText("搜索出错");
                }
            }else {
                tvContent.setText("搜索出错");
            }
        }

        // Leaves show the page field only at level 1. Rows with children always hide it and make
        // the content visible.
        if (item.childrenList == null || item.childrenList.size() == 0) {
            tvPage.setVisibility(item.Level == 1 ? View.VISIBLE : View.GONE);
        } else {
            tvPage.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
