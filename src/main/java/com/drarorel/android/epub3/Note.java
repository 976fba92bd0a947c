/*
 * Holds one reader annotation, anchored by an idref and a content CFI, with its text, annotation
 * text, color, creation time and modification time. It converts the type string to an enum and to
 * an integer code. It round-trips through JSON for storage, and it builds a reduced JSON with a
 * style string for import. updateRect takes the note's on-screen rectangles, shifts and scales
 * them, and merges them into one integer bounding box, which hitTest checks while the note is
 * visible. The text, color and annotation-text setters also update the modification time.
 */
package com.drarorel.android.epub3;

import android.graphics.Rect;
import android.util.Log;

import com.drarorel.android.cajreader.inteface.InterNoteObject;
import com.drarorel.android.component.ActivityBase;
import com.drarorel.android.component.GeneralUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Note implements Cloneable, InterNoteObject<Note> {
    /**
     * Stores a box as its four edges, built from origin and size: MyRect(10, 20, 30, 40) gives
     * left 10, top 20, right 40, bottom 60. It is an inner class, so each instance keeps a
     * reference to its Note.
     */
    public class MyRect {
        public double left;
        public double top;
        public double right;
        public double bottom;

        public MyRect(double x, double y, double w, double h) {
            left = x;
            top = y;
            right = x + w;
            bottom = y + h;
        }

        /**
         * The comparisons are strict, so a point on an edge misses.
         */
        public boolean hitTest(double x, double y) {
            return x > left && x < right && y > top && y < bottom;
        }
    }

    private String mType;
    /**
     * Enum form of mType. Only the constructor and setAsBookmark set it, and each sets it together
     * with mType.
     */
    private NOTE_TYPE mType1;
    private String mId;
    private String mText;
    private final String mIdref;
    private final String mContentCfi;
    private String mAnnotText;
    /**
     * -1 means no chosen color; getColor then supplies a default for the type.
     */
    private int mColor;
    private long mTime;
    private long mLastModified;
    private boolean mVisible;
    private List<MyRect> mRects = new ArrayList<>();

    private final String mRegexStr = "\\{\\s*\\'?background-color\\'?\\s*:\\s*\\'?([#,a-z,\\d,A-Z]+)\\'?\\s*;?\\}";
    private final String mRegexStr1 = "\\{\\s*\\'?border-bottom\\'?\\s*:\\s*\\'\\d*\\.\\d+em\\s+[a-z,A-Z]+\\s+([#a-zA-Z\\d]+)\\s*\\'?;?\\}";

    /**
     * stringType2Type never produces NOTE; getIcon still maps it to an icon.
     */
    public static enum NOTE_TYPE {
        UNKNOWN,
        BOOKMARK,
        HIGHLIGHT,
        UNDERLINE,
        CROSSOUT,
        NOTE;
    }

    private static final String TAG = "Note";

    public Note(String type, String id, String text, String idref, String contentCfi, String annotText, int color) {

        mType = type;
        mType1 = stringType2Type(type);
        mId = id;
        mText = text;
        mIdref = idref;
        mContentCfi = contentCfi;
        mAnnotText = annotText;
        mColor = color;
        // Creation and modification times start out equal; fromJSON overwrites both.
        mLastModified = mTime = System.currentTimeMillis();
        mVisible = true;
    }

    /**
     * Uses case-sensitive exact matching. Any other string, including the empty string that
     * optString returns for a missing type, gives UNKNOWN. A null string throws
     * NullPointerException.
     */
    NOTE_TYPE stringType2Type(String str) {
        if (str.equals("highlight"))
            return NOTE_TYPE.HIGHLIGHT;
        else if (str.equals("bookmark"))
            return NOTE_TYPE.BOOKMARK;
        else if (str.equals("underline"))
            return NOTE_TYPE.UNDERLINE;
        else if (str.equals("crossout"))
            return NOTE_TYPE.CROSSOUT;

        return NOTE_TYPE.UNKNOWN;
    }

    /**
     * These are the integer codes getNoteType returns: bookmark 0, highlight 1, crossout 2,
     * underline 3, and -1 for anything else.
     */
    int stringType2int(String str) {
        if (str.equals("highlight"))
            return 1;
        else if (str.equals("bookmark"))
            return 0;
        else if (str.equals("underline"))
            return 3;
        else if (str.equals("crossout"))
            return 2;

        return -1;
    }

    /**
     * A copy gets a new 16-character id and fresh times so it is a separate note. The copy gets
     * its own mRects list and mBounds. Returns null if cloning fails.
     */
    public Note clone() {
        Note note = null;

        try {
            note = (Note) super.clone();
            note.mId = GeneralUtil.randomString(16);
            note.mLastModified = note.mTime = System.currentTimeMillis();
            note.mRects = new ArrayList<>(mRects);
            note.mBounds = new Rect(mBounds);
        } catch (CloneNotSupportedException e) {
        }

        return note;
    }

    /**
     * Turns the note into a bookmark, with a new id from GeneralUtil.randomString(16) and the
     * title as its text. Color, annotation text, anchor and both times stay as they were.
     */
    public void setAsBookmark(String title) {
        mType = "bookmark";
        mType1 = NOTE_TYPE.BOOKMARK;
        mId = GeneralUtil.randomString(16);
        mText = title;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setColor(int color) {
        mColor = color;
        mLastModified = System.currentTimeMillis();
    }

    /**
     * Only -1 is replaced by a default, and only for highlight, underline and crossout. Bookmarks
     * and unknown types return -1 itself.
     */
    public int getColor() {
        if (mColor == -1) {
            switch (mType1) {
                case HIGHLIGHT:
                case UNDERLINE:
                    return 0x006DA3FF;

                case CROSSOUT:
                    return 0xFFFF0000;

                default:
                    break;
            }
        }

        return mColor;
    }

    public static int getIcon(NOTE_TYPE type) {
        if (ActivityBase.isDarkTheme()) {
            switch (type) {
                case HIGHLIGHT:
                    return R.drawable.caj_l_highlight_dark;

                case UNDERLINE:
                    return R.drawable.caj_l_underline_dark;

                case CROSSOUT:
                    return R.drawable.caj_l_deleteline_dark;

                case BOOKMARK:
                    return R.drawable.caj_l_bookmark_dark;

                case NOTE:
                    return R.drawable.caj_l_remarks_dark;
            }
        } else {
            switch (type) {
                case HIGHLIGHT:
                    return R.drawable.caj_l_highlight;

                case UNDERLINE:
                    return R.drawable.caj_l_underline;

                case CROSSOUT:
                    return R.drawable.caj_l_deleteline;

                case BOOKMARK:
                    return R.drawable.caj_l_bookmark;

                case NOTE:
                    return R.drawable.caj_l_remarks;
            }
        }

        return 0;
    }

    public String getTitle() {
        return mText;
    }

    public String getDes() {
        return mText;
    }

    /**
     * Formats the creation time, not the modification time, in the device's default time zone.
     */
    public String getShowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mTime));
    }

    public String getId() {
        return mId;
    }

    /**
     * Derived from the type string on every call, so a note of unknown type gives -1.
     */
    public int getNoteType() {
        return stringType2int(mType);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        mLastModified = System.currentTimeMillis();
    }

    public String getIdref() {
        return mIdref;
    }

    public String getContentCfi() {
        return mContentCfi;
    }

    public long getTime() {
        return mTime;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public String geLastModifiedString() {
        return GeneralUtil.TimeLongToString(mLastModified);
    }

    /**
     * Full record for storage. Its keys are the ones fromJSON(JSONObject) reads back.
     */
    public JSONObject toJSON() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("type", mType);
            obj.put("id", mId);
            obj.put("text", mText);
            obj.put("idref", mIdref);
            obj.put("contentCFI", mContentCfi);
            obj.put("annot", mAnnotText);
            obj.put("color", mColor);
            obj.put("time", mTime);
            obj.put("modified", mLastModified);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage() + "", e);
        }

        return obj;
    }

    /**
     * Reduced form: it leaves out text, color and times and adds the style string from getStyle.
     * That string is empty for every type except highlight and underline.
     */
    public JSONObject toImportJSON() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("type", mType);
            obj.put("id", mId);
            obj.put("idref", mIdref);
            obj.put("contentCFI", mContentCfi);
            obj.put("annot", mAnnotText);
            obj.put("styles", getStyle());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage() + "", e);
        }

        return obj;
    }

    /**
     * Returns null when the string is not valid JSON or lacks id, idref or contentCFI.
     */
    public static Note fromJSON(String str) {
        try {
            return fromJSON(new JSONObject(str));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Same as fromJSON, but sets both times to now, discarding any stored ones. A parse failure
     * returns null.
     */
    public static Note fromJSON1(String str) {
        try {
            Note note = fromJSON(new JSONObject(str));

            note.mLastModified = note.mTime = System.currentTimeMillis();

            return note;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * id, idref and contentCFI are required and throw JSONException if absent. type, text and
     * annot default to empty strings and color to -1. A missing time or modified becomes 0,
     * replacing the current time the constructor set.
     */
    public static Note fromJSON(JSONObject obj) throws JSONException {
        Note note = new Note(obj.optString("type"), obj.getString("id"), obj.optString("text"), obj.getString("idref"),
                obj.getString("contentCFI"), obj.optString("annot"), obj.optInt("color", -1));

        note.mTime = obj.optLong("time", 0);
        note.mLastModified = obj.optLong("modified", 0);

        return note;
    }

    public String getAnnotText() {
        return mAnnotText;
    }

    public void setAnnotText(String annotText) {
        mAnnotText = annotText;
        mLastModified = System.currentTimeMillis();
    }

    public String getType() {
        return mType;
    }

    public NOTE_TYPE getType1() {
        return mType1;
    }

    /**
     * Masks off the top byte and prints six hex digits. For color 0x80336699 this gives #336699,
     * so a highlight yields {'background-color': '#336699'} and an underline yields
     * {'border-bottom': '0.1em solid #336699'}.
     */
    public String getStyle() {
        String color = String.format("#%06X", 0xFFFFFF & getColor());

        switch (mType1) {
            case HIGHLIGHT:
                return String.format("{'background-color': '%s'}", color);

            case UNDERLINE:
                return String.format("{'border-bottom': '0.1em solid %s'}", color);

            default:
                return "";
        }
    }

    /**
     * Each entry is scaled down, then shifted: left 200 with scale 2 and xOff 10 gives 110. Width
     * and height are only scaled, and missing fields count as 0. If an entry is not an object, the
     * loop stops and the box is built from the rects read so far. Both the list and the box are
     * cleared first, so an empty array leaves a box that contains no point.
     */
    public void updateRect(JSONArray arr, double xOff, double yOff, double scale) {
        mRects.clear();
        mBounds.setEmpty();

        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);

                mRects.add(new MyRect(obj.optDouble("left", 0) / scale + xOff, obj.optDouble("top", 0) / scale + yOff, obj.optDouble("width", 0) / scale,
                        obj.optDouble("height", 0) / scale));
            }
        } catch (JSONException e) {
        }

        bounds();
    }

    /**
     * Tests the merged integer box, not the separate rects, so a point in a gap between rects
     * still hits. Coordinates are truncated to int first.
     */
    public boolean hitTest(double x, double y) {
        if (!mVisible) return false;

        return mBounds.contains((int) x, (int) y);
    }

    private Rect mBounds = new Rect();

    /**
     * Casts truncate toward zero. Rect.isEmpty is also true for a box of zero width or height, so
     * the next rect replaces such a box instead of being merged into it.
     */
    private void bounds() {
        for (MyRect rc : mRects) {
            if (mBounds.isEmpty()) {
                mBounds.left = (int) rc.left;
                mBounds.top = (int) rc.top;
                mBounds.right = (int) rc.right;
                mBounds.bottom = (int) rc.bottom;
            } else {
                mBounds.union((int) rc.left, (int) rc.top, (int) rc.right, (int) rc.bottom);
            }
        }
    }

    /**
     * Returns a copy, so callers cannot change the stored box.
     */
    public Rect getBounds() {
        return new Rect(mBounds);
    }

    /**
     * Every pair of notes compares as equal, and getPage below reports page 0 for every note.
     */
    @Override
    public int compareTo(Note o) {
        return 0;
    }

    @Override
    public int getPage() {
        return 0;
    }
}
