/*
 * Feeds a list of string key/value pairs to a list widget, one row per pair with the key in a left
 * text view and the value in a right one. Rows are built on demand by getView from a layout
 * inflated with the context given at construction.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;
import com.drarorel.android.component.listener.Key_Value;

import java.util.List;

public class DocInfoAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	List<Key_Value<String, String>> list;

	public DocInfoAdapter(Context context, List<Key_Value<String, String>> list) {
		if (context != null) {
			this.mInflater = LayoutInflater.from(context);
		}
		this.list = list;
	}

	public List<Key_Value<String, String>> getList() {
		return list;
	}

	public void setList(List<Key_Value<String, String>> list) {
		this.list = list;
		// Notifying makes any attached list view rebuild its rows from the new list.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list.
		if (null == list) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused as is; only a missing one is inflated, and both text views
		// are refilled either way.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.cajreader_item_docinfo_title, null);
		}
		TextView tv_left = (TextView) convertView.findViewById(R.id.tv_docinfo_title_left);
		TextView tv_right = (TextView) convertView.findViewById(R.id.tv_docinfo_title_right);
		tv_left.setText(list.get(position).getKey());
		tv_right.setText(list.get(position).getValue());

		return convertView;
	}
}
