package com.drarorel.android.epub3;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The notes and bookmarks of the open book, kept as a JSON array of Note.toJSON at the reader's
 * NotePath (none kept when the path is null).
 */
public class NoteDatabase {

    private static final String TAG = "NoteDatabase";
    private static final NoteDatabase INSTANCE = new NoteDatabase();

    private final List<Note> mNotes = new ArrayList<>();
    private String mPath;

    public static NoteDatabase Instance() {
        return INSTANCE;
    }

    public void open(String path) {
        mPath = path;
        mNotes.clear();
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists())
            return;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                text.write(buffer, 0, n);
            JSONArray array = new JSONArray(text.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++)
                mNotes.add(Note.fromJSON(array.getJSONObject(i)));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "open " + path, e);
            // the unreadable file is kept aside; later saves start a new one
            if (!file.renameTo(new File(path + ".bad")))
                mPath = null;
        }
    }

    public List<Note> getNotes() {
        return mNotes;
    }

    public Note getNote(String id) {
        for (Note note : mNotes)
            if (note.getId().equals(id))
                return note;
        return null;
    }

    public void add(Note note) {
        mNotes.add(note);
        save();
    }

    public void remove(Note note) {
        mNotes.remove(note);
        save();
    }

    public void save() {
        if (mPath == null)
            return;
        JSONArray array = new JSONArray();
        for (Note note : mNotes)
            array.put(note.toJSON());
        File file = new File(mPath);
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(array.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "save " + mPath, e);
        }
    }
}
