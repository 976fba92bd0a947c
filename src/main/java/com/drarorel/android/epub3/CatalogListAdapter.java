package com.drarorel.android.epub3;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.readium.sdk.android.components.navigation.NavigationElement;

import java.util.List;

/**
 * Rows of the catalog tab: every table-of-contents entry in reading order, indented by its level,
 * with its page.
 */
public class CatalogListAdapter extends BaseAdapter {

    public interface OnCatalogListener {
        void onClick(int position);

        // the entries, flattened in reading order
        List<NavigationElement> getList();
    }

    private final Activity mActivity;
    private final OnCatalogListener mListener;

    public CatalogListAdapter(Activity activity, OnCatalogListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mListener == null ? 0 : mListener.getList().size();
    }

    @Override
    public NavigationElement getItem(int position) {
        return mListener.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(R.layout.epub3_cataloglist_row, parent, false);
        NavigationElement element = getItem(position);
        TextView title = row.findViewById(R.id.title);
        title.setText(element.getTitle());
        int indent = (int) (16 * mActivity.getResources().getDisplayMetrics().density) * element.getLevel();
        title.setPadding(indent, title.getPaddingTop(), title.getPaddingRight(), title.getPaddingBottom());
        ((TextView) row.findViewById(R.id.tv_page)).setText(element.getPage() < 0 ? "" : String.valueOf(element.getPage() + 1));
        return row;
    }
}
