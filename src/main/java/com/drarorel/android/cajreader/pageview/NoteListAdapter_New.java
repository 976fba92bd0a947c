/*
 * Builds a sectioned list of reading notes for a ListView. refreshView pulls the notes from the
 * OnNoteListener, sorts them and groups them into one ParentNoteObject per page. The adapter then
 * exposes the groups as a single flat position range in which each group's header slot comes
 * first. getItem and getItemViewType both walk the groups, adding up each getItemCount(), to turn
 * a flat position into a header or a note, and getView inflates a header row or a note row to
 * match. Buttons and text on a note row carry the note's index in the sorted source list as their
 * tag, and one shared click listener reports that index back to the listener.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.inteface.InterNoteObject;
import com.drarorel.android.cajreader.inteface.OnNoteListener;
import com.drarorel.android.component.ActivityBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoteListAdapter_New<T extends InterNoteObject> extends BaseAdapter {

	/**
	 * Source notes as returned by the listener and sorted in place by refreshView; click tags are
	 * indexes into this list.
	 */
	private List<T> mRouceData;
	/**
	 * Page groups, in the order in which each page's first note appears in the sorted source list.
	 */
	private List<ParentNoteObject<T>> mListData;
	private LayoutInflater mInflater;
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_CATEGORY_ITEM = 0;
	OnNoteListener mListener;
	Context context;

	public NoteListAdapter_New(Context context, OnNoteListener<T> mListener) {
		mListData = new ArrayList<>();
		this.mListener = mListener;
		this.context = context;
		// Must run before the first getView, since it also creates mInflater.
		refreshView();
	}

	public void refreshView() {
		// Collections.sort reorders whatever list getList returned, in place, so the indexes later
		// handed back through click tags refer to this sorted order.
		mRouceData = mListener.getList();
		mListData.clear();
		Collections.sort(mRouceData);
		// Group the notes by page, keeping the sorted order
		for (int i = 0; i < mRouceData.size(); i++) {
			T note = mRouceData.get(i);
			if (mListData.size() != 0) {
				boolean isExist = true;
				// Linear search for a group with the same page; a match appends the note there.
				// For notes on pages 3, 5, 3 in sorted order, the groups become page 3 holding the
				// first and third note, then page 5.
				for (int j = 0; j < mListData.size(); j++) {
					ParentNoteObject<T> parents = mListData.get(j);
					if (parents.pageindex == note.getPage()) {
						parents.mNoteList.add(note);
						isExist = false;
						break;
					}
				}
				// isExist stays true only when no group matched, and then a new group is appended
				// after the existing ones.
				if (isExist) {
					ParentNoteObject<T> parents = new ParentNoteObject<>();
					parents.pageindex = note.getPage();
					parents.mNoteList.add(note);
					mListData.add(parents);
				}

			} else {
				// The first note always opens the first group, built the same way as a new group
				// in the branch above.
				ParentNoteObject<T> parents = new ParentNoteObject<>();
				parents.pageindex = note.getPage();
				parents.mNoteList.add(note);
				mListData.add(parents);
			}
		}
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Total rows is the sum of each group's getItemCount(); it is zero when there are no
		// notes.
		int count = 0;
		if (mListData != null) {
			for (ParentNoteObject<T> parent : mListData) {
				count = count + parent.getItemCount();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// count is the flat position where the current group starts: if position equals it, the
		// group itself (the header) is returned, otherwise position minus count is tried as an
		// index inside the group. With group sizes 3 and 2, position 3 returns the second group
		// and position 4 returns that group's getItem(1).
		if (mListData != null && position >= 0 && position <= getCount()) {
			int count = 0;
			for (ParentNoteObject<T> parent : mListData) {
				if (count == position) {
					return parent;
				}
				int parentCount = parent.getItemCount();
				int itemPosition = position - count;
				if (itemPosition < parentCount) {
					return parent.getItem(itemPosition);
				}
				count = count + parentCount;
			}
		}
		// null for positions past every group or when mListData is null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types, so the list hands getView a recycled row only for the same layout: header
		// rows or note rows.
		return 2;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows report as disabled, so the list does not treat them as clickable.
		if (getItemViewType(position) == TYPE_CATEGORY_ITEM) {
			return false;
		}
		return true;
	}

	@Override
	public int getItemViewType(int position) {
		// Same walk as getItem: offset 0 inside a group is its header, and offsets strictly
		// between 0 and getItemCount() - 1 return TYPE_ITEM at once. Any other position falls
		// through to the final TYPE_ITEM.
		if (mListData != null && position >= 0 && position <= getCount()) {
			int count = 0;
			for (ParentNoteObject<T> parent : mListData) {
				int parentCount = parent.getItemCount();
				int itemPosition = position - count;
				if (itemPosition == 0) {
					return TYPE_CATEGORY_ITEM;
				} else if (itemPosition > 0
						&& itemPosition < parent.getItemCount() - 1) {
					return TYPE_ITEM;
				}
				count = count + parentCount;
			}
		}
		return TYPE_ITEM;
	}

	/**
	 * Shared by every note row. The view's tag holds the note's index in mRouceData, and the view
	 * id picks the callback: delete and edit also pass this adapter, share passes only the index,
	 * and any other id goes to onClick. A view with no tag is ignored.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Integer pos = (Integer) v.getTag();
			if (mListener != null && pos != null) {
				if (v.getId() == R.id.delete) {
					mListener.onDelete(pos, NoteListAdapter_New.this);
				} else if (v.getId() == R.id.edit) {
					mListener.onEdit(pos, NoteListAdapter_New.this);
				} else if (v.getId() == R.id.share) {
					mListener.onShare(pos);
				} else {
					mListener.onClick(pos);
				}
			}
		}
	};

	/**
	 * Caches a note row's child views on the row's tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ImageView icon;
		TextView date;
		TextView desc;
		TextView title;
		ImageButton edit;
		ImageButton delete;
		ImageButton share;
		TextView page;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		switch (viewType) {
		case TYPE_CATEGORY_ITEM:
			// A recycled convertView is reused as is, since getViewTypeCount keeps it a header
			// layout on this path.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.cajreader_notelist_row_header, null);
			}
			TextView category = (TextView) convertView
					.findViewById(R.id.note_header_title);
			TextView number = (TextView) convertView
					.findViewById(R.id.note_header_number);
			// The cast holds because getItemViewType and getItem use the same header offset, so
			// getItem returns the group at this position.
			ParentNoteObject<T> parentNote = (ParentNoteObject<T>) getItem(position);
			category.setText("第" + parentNote.pageindex + "页");
			// The header shows the page label and the number of notes in the group.
			number.setText(parentNote.mNoteList.size()+"");
			break;
		case TYPE_ITEM:
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.cajreader_notelist_row,
						null);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.desc = (TextView) convertView
						.findViewById(R.id.note_title1);
				holder.title = (TextView) convertView
						.findViewById(R.id.note_desc1);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.edit = (ImageButton) convertView.findViewById(R.id.edit);
				holder.delete = (ImageButton) convertView
						.findViewById(R.id.delete);
				holder.share = (ImageButton) convertView
						.findViewById(R.id.share);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Row text, icon and click tags are bound only when a listener is present.
			if (mListener != null) {
				T note = (T) getItem(position);
				// Line breaks are removed so multi-line text shows on one line in the row.
				holder.title.setText(note.getTitle()
						.replace("\n", "").replace("\r", ""));
				holder.desc.setText(note.getDes().replace("\n", "")
						.replace("\r", ""));

				holder.icon.setImageResource(getIcon(note.getNoteType()));
				holder.date.setText(note.getShowTime());

				// indexOf finds the note in the sorted source list by equals, giving the index
				// that the listener callbacks receive; it is -1 if the note is absent.
				int notePos = mRouceData.indexOf(note);
				holder.edit.setTag(notePos);
				holder.edit.setOnClickListener(clickListener);
				holder.delete.setTag(notePos);
				holder.delete.setOnClickListener(clickListener);
				holder.share.setTag(notePos);
				holder.share.setOnClickListener(clickListener);

				// Title and description share the listener, and their ids fall through to onClick.
				holder.title.setOnClickListener(clickListener);
				holder.title.setTag(notePos);
				holder.desc.setOnClickListener(clickListener);
				holder.desc.setTag(notePos);
			}

			break;
		}

		return convertView;

	}

	/**
	 * Maps a note type code to its dark or light drawable, depending on the theme; codes without a
	 * case return 0.
	 */
	private int getIcon(int type, int number) {
		if (ActivityBase.isDarkTheme()) {
			switch (type) {
			case 0:
				return R.drawable.caj_l_bookmark_dark;
			case 1:
				return R.drawable.caj_l_highlight_dark;
			case 2:
				return R.drawable.caj_l_deleteline_dark;
			case 3:
				return R.drawable.caj_l_underline_dark;
			case 4:
				return R.drawable.caj_l_straightline_dark;
			case 5:
				return R.drawable.caj_l_remarks_dark;
			case 7:
				return R.drawable.caj_l_curve_dark;
			case 9:
				return R.drawable.caj_l_rectangle_dark;
			case 10:
				return R.drawable.caj_l_circular_dark;
			}
		} else {
			switch (type) {
			case 0:
				return R.drawable.caj_l_bookmark;
			case 1:
				return R.drawable.caj_l_highlight;
			case 2:
				return R.drawable.caj_l_deleteline;
			case 3:
				return R.drawable.caj_l_underline;
			case 4:
				return R.drawable.caj_l_straightline;
			case 5:
				return R.drawable.caj_l_remarks;
			case 7:
				return R.drawable.caj_l_curve;
			case 9:
				return R.drawable.caj_l_rectangle;
			case 10:
				return R.drawable.caj_l_circular;
			}
		}
		return 0;
	}

	/**
	 * Same theme split as the two-argument overload, except that codes 1, 2, 3 and 7 map to
	 * text-selection drawables that are the same in both themes; unlisted codes return 0.
	 */
	private int getIcon(int type) {
		if (ActivityBase.isDarkTheme()) {
			switch (type) {
			case 0:
				return R.drawable.caj_l_bookmark_dark;
			case 1:
				return R.drawable.caj_l_textselect_lightline;
			case 2:
				return R.drawable.caj_l_textselect_deleteline;
			case 3:
				return R.drawable.caj_l_textselect_underline;
			case 4:
				return R.drawable.caj_l_straightline_dark;
			case 5:
				return R.drawable.caj_l_remarks_dark;
			case 7:
				return R.drawable.caj_l_textselect_circleline;
			case 9:
				return R.drawable.caj_l_rectangle_dark;
			case 10:
				return R.drawable.caj_l_circular_dark;
			}
		} else {
			switch (type) {
			case 0:
				return R.drawable.caj_l_bookmark;
			case 1:
				return R.drawable.caj_l_textselect_lightline;
			case 2:
				return R.drawable.caj_l_textselect_deleteline;
			case 3:
				return R.drawable.caj_l_textselect_underline;
			case 4:
				return R.drawable.caj_l_straightline;
			case 5:
				return R.drawable.caj_l_remarks;
			case 7:
				return R.drawable.caj_l_textselect_circleline;
			case 9:
				return R.drawable.caj_l_rectangle;
			case 10:
				return R.drawable.caj_l_circular;
			}
		}
		return 0;
	}

}
