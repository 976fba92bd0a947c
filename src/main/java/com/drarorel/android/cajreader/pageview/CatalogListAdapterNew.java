/*
 * Adapts a list of CatalogElement for an ExpandableListView: the top elements are groups and their
 * childrenList entries are children. Deeper levels are shown by placing another
 * ExpandableListView, with its own CatalogListAdapterNew over the grandchildren, inside each child
 * row. That nested list is given an explicit height computed by
 * setExpandableListViewHeightBasedOnChildren.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;

import java.util.ArrayList;
import java.util.List;

public class CatalogListAdapterNew extends BaseExpandableListAdapter {
    Context mContext;
    List<CatalogElement> mExpandableModeList=new ArrayList<>();
    public CatalogListAdapterNew(Context mContext, List<CatalogElement> mExpandableModeList) {
        this.mContext = mContext;
        this.mExpandableModeList = mExpandableModeList;
    }


    @Override
    public int getGroupCount() {
        // A null list is treated as empty, so the view shows no groups.
        return mExpandableModeList==null?0:mExpandableModeList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        if (mExpandableModeList==null){
            return 0;
        }
        // Groups with a null childrenList report zero children and cannot expand.
        List<CatalogElement> child = mExpandableModeList.get(i).childrenList;
        if (child != null) {
            return child.size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        return mExpandableModeList==null?null:mExpandableModeList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        if (mExpandableModeList==null){
            return null;
        }
        List<CatalogElement> child = mExpandableModeList.get(i).childrenList;
        if (child != null) {
            return child.get(i1);
        }
        return null;
    }

    @Override
    public long getGroupId(int i) {
        // IDs are just positions, which is why hasStableIds returns false.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        if (view==null){
            view = LayoutInflater.from(mContext).inflate(R.layout.cajreader_cataloglist_row_parent, viewGroup,false);
        }
        CatalogElement mExpandableMode = mExpandableModeList.get(i);
        String title = mExpandableMode.Title;
        TextView tv_noteactivity_noteitem = (TextView)view.findViewById(R.id.tv_noteactivity_noteitem_parent);
        ImageView iv_noteactivity_noteitem = (ImageView)view.findViewById(R.id.iv_noteactivity_noteitem_parent);
        tv_noteactivity_noteitem.setText(title);
        // The arrow shows only for groups that have children; b is the expanded state, so it
        // points up when open.
        if (mExpandableMode.childrenList != null && mExpandableMode.childrenList.size() != 0){
            iv_noteactivity_noteitem.setVisibility(View.VISIBLE);
            if (b) {
                iv_noteactivity_noteitem.setImageDrawable(mContext.getDrawable(R.drawable.caj_l_arrowup));
            } else {
                iv_noteactivity_noteitem.setImageDrawable(mContext.getDrawable(R.drawable.caj_l_arrowdown));
            }
        }else {
            iv_noteactivity_noteitem.setVisibility(View.GONE);
        }


        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        if (view==null){
            view = LayoutInflater.from(mContext).inflate(R.layout.cajreader_cataloglist_row_children, viewGroup,false);
        }
        // Assumes the group's childrenList is non-null, which holds when getChildrenCount reported
        // children for it.
        CatalogElement mExpandableMode = mExpandableModeList.get(groupPosition).childrenList.get(childPosition);
        String title = mExpandableMode.Title;
        TextView tv_noteactivity_noteitem = (TextView)view.findViewById(R.id.tv_noteactivity_noteitem_children);
        tv_noteactivity_noteitem.setText(title);

        if (mExpandableMode.childrenList != null && !mExpandableMode.childrenList.isEmpty()) {
            // 嵌套的 ExpandableListView
            ExpandableListView nestedExpandableListView = (ExpandableListView) view.findViewById(R.id.nested_expandable_list);
            // A new adapter is built on each bind, so the nested list always reflects the current
            // grandchildren.
            nestedExpandableListView.setAdapter(new CatalogListAdapterNew(mContext, mExpandableMode.childrenList));
            // 设置嵌套的 ExpandableListView 显示
            nestedExpandableListView.setVisibility(View.VISIBLE);
            // 更新嵌套的 ExpandableListView 高度
            setExpandableListViewHeightBasedOnChildren(nestedExpandableListView);
        } else {
            // Hidden on rows without grandchildren, so a recycled row does not keep a previous
            // nested list.
            view.findViewById(R.id.nested_expandable_list).setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 动态设置嵌套 ExpandableListView 高度为所有分组及已展开子项的总高度
     * @param listView
     */
    public static void setExpandableListViewHeightBasedOnChildren (ExpandableListView listView) {

        ExpandableListAdapter listAdapter = listView.getExpandableListAdapter ();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount (); i++) {
            // A null convertView forces a fresh row to be inflated, so measuring leaves the views
            // on screen untouched.
            View groupItem = listAdapter.getGroupView(i, false, null, listView);
            groupItem.measure (widthMeasureSpec, 0);
            totalHeight += groupItem.getMeasuredHeight ();

            if (listView.isGroupExpanded(i)) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, listView);
                    listItem.measure (widthMeasureSpec, 0);
                    totalHeight += listItem.getMeasuredHeight ();
                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams ();
        params.height = totalHeight + (listView.getDividerHeight () * (listAdapter.getGroupCount() - 1));
        listView.setLayoutParams (params);
        // Setting layout params alone does not resize the view until the next layout pass, which
        // this requests.
        listView.requestLayout();
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

}
