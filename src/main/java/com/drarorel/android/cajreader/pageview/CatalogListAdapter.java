/*
 * A flat BaseAdapter for catalog rows that holds no data of its own. Count and items are fetched
 * from OnCatalogListener.getList() on every call, so a changed list shows on the next refresh. A
 * null listener yields an empty list.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;

@Deprecated
public class CatalogListAdapter extends BaseAdapter {
    /**
     * 列表数据通过OnCatalogListener获取
     */
    OnCatalogListener mListener;
    LayoutInflater mInflater;
    CatalogElement curElem;

    /**
     * A null context leaves mInflater null, and getView then has nothing to inflate with.
     */
    public CatalogListAdapter(Context context, OnCatalogListener listener) {
        if (context != null) {
            mInflater = LayoutInflater.from(context);
        }
        mListener = listener;
    }

    public void setCurEle(CatalogElement curEle) {
        curElem = curEle;
    }

    @Override
    public int getCount() {
        if (mListener == null) {
            return 0;
        }
        return mListener.getList().size();
    }

    @Override
    public Object getItem(int position) {
        if (mListener == null) {
            return null;
        }
        // Follows the listener's current list, so the position must be valid for that list at call
        // time.
        return mListener.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is supplied; otherwise the passed view is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cajreader_cataloglist_row, null);
        }
        TextView text = (TextView) convertView.findViewById(R.id.tv_text);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
        return convertView;
    }

    public static final int TABHOST_BACKGROUND_COLOR =   0xFFEBEFF2;
}
