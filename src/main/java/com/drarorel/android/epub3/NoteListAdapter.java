package com.drarorel.android.epub3;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the notes tab: icon of the note type, the marked text, the annotation and the time,
 * with a delete button.
 */
public class NoteListAdapter extends BaseAdapter {

    public interface OnNoteListener {
        void onClick(int position);

        List<Note> getList();

        void onDelete(int position);
    }

    private final Activity mActivity;
    private final OnNoteListener mListener;

    public NoteListAdapter(Activity activity, OnNoteListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mListener == null ? 0 : mListener.getList().size();
    }

    @Override
    public Note getItem(int position) {
        return mListener.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(R.layout.epub3_notelist_row, parent, false);
        Note note = getItem(position);
        ((ImageView) row.findViewById(R.id.icon)).setImageResource(Note.getIcon(note.getType1()));
        ((TextView) row.findViewById(R.id.note_title)).setText(note.getTitle());
        ((TextView) row.findViewById(R.id.note_desc)).setText(note.getAnnotText());
        ((TextView) row.findViewById(R.id.date)).setText(note.getShowTime());
        row.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onDelete(position);
                notifyDataSetChanged();
            }
        });
        return row;
    }
}
