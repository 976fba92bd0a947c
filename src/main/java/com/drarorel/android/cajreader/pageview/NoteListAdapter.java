/*
 * Builds note-list rows for a deprecated adapter whose data comes entirely from its
 * OnNoteListener. Count and items are read from listener.getList() on each call, and a null
 * listener means an empty list. getView inflates cajreader_notelist_row only for a new row and
 * keeps its child views in a ViewHolder stored as the row's tag. clickListener routes a click by
 * the clicked view's id to the delete, edit, share or plain click callback, taking the position
 * from the view's tag. Two getIcon overloads map an annotation type number and the current theme
 * to a drawable id, returning 0 for unmatched types.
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
import com.drarorel.android.cajreader.inteface.OnNoteListener;
import com.drarorel.android.component.ActivityBase;

/**
 * Document type note list adapter
 */
@Deprecated
public class NoteListAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflater;
    /**
     * Serves as both the data source and the click target. It may be null.
     */
    OnNoteListener mListener;

    public NoteListAdapter(Context context, OnNoteListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mListener = listener;
    }

    public void setListener(OnNoteListener listener) {
        mListener = listener;
    }

    private class ViewHolder {
        ImageView icon;
        TextView title;
        TextView desc;
        TextView date;
        TextView page;
        ImageButton delete;
        ImageButton edit;
        ImageButton share;
    }

    @Override
    public int getCount() {
        // With no listener the adapter reports zero rows, so the list shows empty instead of
        // failing.
        if (mListener == null)
            return 0;
        return mListener.getList().size();
    }

    @Override
    public Object getItem(int position) {
        if (mListener == null)
            return null;
        // The position goes straight to List.get, so an index outside the listener's list throws
        // IndexOutOfBoundsException.
        return mListener.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the listener's list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the row root's layout_ attributes are not
            // applied.
            convertView = mInflater.inflate(
                    R.layout.cajreader_notelist_row, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.desc = convertView.findViewById(R.id.note_title1);
            holder.title = convertView.findViewById(R.id.note_desc1);
            holder.date = convertView.findViewById(R.id.date);
            holder.edit = convertView.findViewById(R.id.edit);
            holder.delete = convertView.findViewById(R.id.delete);
            holder.share = convertView.findViewById(R.id.share);
            // The holder rides on the row, so a recycled row reaches the else branch and skips the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
 
        return convertView;
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A clicked view must carry its position as an Integer tag. A null tag, or no
            // listener, ignores the click.
            Integer pos = (Integer) v.getTag();
            if (mListener == null || pos == null)
                return;
            // Delete and edit also receive this adapter, while share gets only the position. Any
            // id other than the three buttons counts as a plain row click.
            if (v.getId() == R.id.delete) {
                mListener.onDelete(pos, NoteListAdapter.this);
            } else if (v.getId() == R.id.edit) {
                mListener.onEdit(pos, NoteListAdapter.this);
            } else if (v.getId() == R.id.share) {
                mListener.onShare(pos);
            } else {
                mListener.onClick(pos);
            }
        }
    };

    /**
     * The theme comes from ActivityBase.isDarkTheme(), read at every call, and picks the dark or
     * light drawable set. Types 6 and 8, negatives, and values above 10 match no case and return
     * 0. For example, type 3 in the dark theme gives caj_l_underline_dark.
     */
    private int getIcon(int type, int size) {
        int id = 0;
        if (ActivityBase.isDarkTheme()) {
            switch (type) {
                // 高亮区域
                case 9:
                    id = R.drawable.caj_l_rectangle_dark;
                    break;
                // 圆形区域
                case 10:
                    id = R.drawable.caj_l_circular_dark;
                    break;
                // 直线
                case 4:
                    id = R.drawable.caj_l_straightline_dark;
                    break;
                // 曲线
                case 7:
                    id = R.drawable.caj_l_curve_dark;
                    break;
                // 下划线
                case 3:
                    id = R.drawable.caj_l_underline_dark;
                    break;
                // 删除线
                case 2:
                    id = R.drawable.caj_l_deleteline_dark;
                    break;
                // 高亮线
                case 1:
                    id = R.drawable.caj_l_highlight_dark;
                    break;
                // 便签
                case 5:
                    id = R.drawable.caj_l_remarks_dark;
                    break;
                // 书签
                case 0:
                    id = R.drawable.caj_l_bookmark_dark;
                    break;
            }
        } else {
            // The light theme uses the same type numbers with the non-dark drawables.
            switch (type) {
                // 高亮区域
                case 9:
                    id = R.drawable.caj_l_rectangle;
                    break;
                // 圆形区域
                case 10:
                    id = R.drawable.caj_l_circular;
                    break;
                // 直线
                case 4:
                    id = R.drawable.caj_l_straightline;
                    break;
                // 曲线
                case 7:
                    id = R.drawable.caj_l_curve;
                    break;
                // 下划线
                case 3:
                    id = R.drawable.caj_l_underline;
                    break;
                // 删除线
                case 2:
                    id = R.drawable.caj_l_deleteline;
                    break;
                // 高亮线
                case 1:
                    id = R.drawable.caj_l_highlight;
                    break;
                // 便签
                case 5:
                    id = R.drawable.caj_l_remarks;
                    break;
                // 书签
                case 0:
                    id = R.drawable.caj_l_bookmark;
                    break;
            }
        }
        return id;
    }

    /**
     * Matches the two-argument mapping for types 9, 10, 4, 5 and 0. Types 7, 3, 2 and 1 instead
     * map to textselect drawables that are the same in both themes, so type 2 gives
     * caj_l_textselect_deleteline either way.
     */
    private int getIcon(int type) {

        // 0 is returned for any type not listed in the switch below.
        int id = 0;
        if (ActivityBase.isDarkTheme()) {
            switch (type) {
                // 高亮区域
                case 9:
                    id = R.drawable.caj_l_rectangle_dark;
                    break;
                // 圆形区域
                case 10:
                    id = R.drawable.caj_l_circular_dark;
                    break;
                // 直线
                case 4:
                    id = R.drawable.caj_l_straightline_dark;
                    break;
                // 曲线
                case 7:
                    id = R.drawable.caj_l_textselect_circleline;
                    break;
                // 下划线
                case 3:
                    id = R.drawable.caj_l_textselect_underline;
                    break;
                // 删除线
                case 2:
                    id = R.drawable.caj_l_textselect_deleteline;
                    break;
                // 高亮线
                case 1:
                    id = R.drawable.caj_l_textselect_lightline;
                    break;
                // 便签
                case 5:
                    id = R.drawable.caj_l_remarks_dark;
                    break;
                // 书签
                case 0:
                    id = R.drawable.caj_l_bookmark_dark;
                    break;
            }
        } else {
            // In the light branch, only 9, 10, 4, 5 and 0 differ from the dark branch. The
            // textselect cases repeat unchanged.
            switch (type) {
                // 高亮区域
                case 9:
                    id = R.drawable.caj_l_rectangle;
                    break;
                // 圆形区域
                case 10:
                    id = R.drawable.caj_l_circular;
                    break;
                // 直线
                case 4:
                    id = R.drawable.caj_l_straightline;
                    break;
                // 曲线
                case 7:
                    id = R.drawable.caj_l_textselect_circleline;
                    break;
                // 下划线
                case 3:
                    id = R.drawable.caj_l_textselect_underline;
                    break;
                // 删除线
                case 2:
                    id = R.drawable.caj_l_textselect_deleteline;
                    break;
                // 高亮线
                case 1:
                    id = R.drawable.caj_l_textselect_lightline;
                    break;
                // 便签
                case 5:
                    id = R.drawable.caj_l_remarks;
                    break;
                // 书签
                case 0:
                    id = R.drawable.caj_l_bookmark;
                    break;
            }
        }

        return id;
    }

}
