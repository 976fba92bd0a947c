/*
 * Renders one catalog row of the multi-level list: the title indented by depth, plus an arrow that
 * shows whether the item has children and whether it is open. The row's item comes from the base
 * class getItem and is read as an InterCatalog.
 */
package com.drarorel.android.component.expandablelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.pageview.InterCatalog;

public class MyMultiLevelAdapter<T extends InterCatalog> extends MultiLevelAdapter<T> {

    public MyMultiLevelAdapter(Context context, boolean isSupportCheck, boolean showOnlyContent, int maxExpandLevel) {
        super(context, isSupportCheck, showOnlyContent, maxExpandLevel);
    }

    @Override
    public View onCreateView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cajreader_cataloglist_row_parent, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.tv_noteactivity_noteitem_parent);
        ImageView ivArrow = convertView.findViewById(R.id.iv_noteactivity_noteitem_parent);
        InterCatalog item = (InterCatalog) getItem(position);
        textView.setText(item.getTitle());
        // Left padding starts at 10 and grows by 50 per level, so level 0 gets 10 and level 2 gets
        // 110.
        textView.setPadding(item.getLevel() * 50 + 10, 10, 10, 10);

        // Both null and empty are checked, since getChildren replaces null with an empty list.
        // Leaves get no arrow; other rows show the up arrow when expanded and the down arrow when
        // collapsed.
        if (item.childrenList == null || item.childrenList.size() == 0) {
            ivArrow.setVisibility(View.GONE);
        } else {
            ivArrow.setVisibility(View.VISIBLE);
            if (item.isExpand) {
                ivArrow.setImageDrawable(mContext.getDrawable(R.drawable.caj_l_arrowup));
            } else {
                ivArrow.setImageDrawable(mContext.getDrawable(R.drawable.caj_l_arrowdown));
            }
        }
        return convertView;
    }

}
