package com.drarorel.android.component.expandablelistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a tree of MultiLevelModel: the rows are the items of every expanded branch
 * (MultiLevelHelper). Set as the list's item click listener, it expands or collapses a clicked
 * item that has children and whose level is below maxExpandLevel, then tells the
 * OnMultiLevelListener.
 */
public abstract class MultiLevelAdapter<T extends MultiLevelModel> extends BaseAdapter implements AdapterView.OnItemClickListener {

    protected Context mContext;
    private final int mMaxExpandLevel;
    private List<T> mList = new ArrayList<>();
    private OnMultiLevelListener mListener;

    public interface OnMultiLevelListener {
        /**
         * data is the clicked item, preData the top-level item whose branch holds it (data itself
         * for a top-level row).
         */
        void onItemClick(AdapterView<?> parent, View view, int position, long id, MultiLevelModel data, MultiLevelModel preData);
    }

    public MultiLevelAdapter(Context context, boolean isSupportCheck, boolean showOnlyContent, int maxExpandLevel) {
        mContext = context;
        mMaxExpandLevel = maxExpandLevel;
    }

    public abstract View onCreateView(int position, View convertView, ViewGroup parent);

    /**
     * Keeps the list by reference, so later changes to it show after notifyDataSetChanged.
     */
    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnMultiLevelListener(OnMultiLevelListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return MultiLevelHelper.getCount(mList);
    }

    @Override
    public Object getItem(int position) {
        return MultiLevelHelper.getItem(mList, 0, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return onCreateView(position, convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MultiLevelModel data = (MultiLevelModel) getItem(position);
        MultiLevelModel preData = (MultiLevelModel) MultiLevelHelper.getItemOutside(mList, 0, position);
        if (data.childrenList != null && data.childrenList.size() > 0 && data.getLevel() < mMaxExpandLevel) {
            data.setExpand(!data.isExpand());
            notifyDataSetChanged();
        }
        if (mListener != null)
            mListener.onItemClick(parent, view, position, id, data, preData);
    }
}
