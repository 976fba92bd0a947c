package com.drarorel.android.epub3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.drarorel.android.component.EpubBase;
import com.drarorel.android.component.PopupPanel;

import org.readium.sdk.android.Container;
import org.readium.sdk.android.launcher.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The EPUB engine of the app: opens books (org.readium.sdk.android.Container), starts the reader
 * screen, and keeps the reader's popups and actions by their ids and names.
 */
public class Epub3Entity extends EpubBase {

    private static final String TAG = "Epub3Entity";
    // a protected book was opened before any key was set
    public static final int RIGHTS_NO_KEY = 3;

    private final Map<String, PopupPanel> mPopups = new HashMap<>();
    private final Map<String, BAction> mActions = new HashMap<>();
    private final List<MyPopupPanel> mToolbarPopups = new ArrayList<>();
    private final Map<String, Container> mBooks = new HashMap<>();
    private Context mContext;
    private final List<String> mFontPaths = new ArrayList<>();
    private int mLogLevel;
    private File mCacheDir;
    private byte[] mKey;
    private boolean mDefaultHyperlinkColor = true;

    public Epub3Entity() {
        resetPopups();
        mActions.put("showpagemodepanel", new ShowPageModeAction());
        mActions.put("shownoteannot", new ShowNoteEditAction());
        mActions.put("showmore", new ShowToolbarAction(MoreActionPopup.ID, false));
        mActions.put("sharefile", new GeneralAction(GeneralAction.GACODE.SHARE_FILE));
        mActions.put("addbookmark", new TextSelectionAction(TextSelectionAction.ACTION_TYPE.BOOKMARK));
        mActions.put("search", new GeneralAction(GeneralAction.GACODE.SEARCH));
        mActions.put("screenshot", new GeneralAction(GeneralAction.GACODE.SCREEN_SHOT));
        mActions.put("searchClose", new GeneralAction(GeneralAction.GACODE.SEARCH_CLOSE));
        mActions.put("searchNext", new GeneralAction(GeneralAction.GACODE.SEARCH_NEXT));
        mActions.put("searchPrevious", new GeneralAction(GeneralAction.GACODE.SEARCH_PREV));
        mActions.put("ttsplaypause", new GeneralAction(GeneralAction.GACODE.TTS_PLAY_PAUSE));
        mActions.put("ttsstop", new GeneralAction(GeneralAction.GACODE.TTS_STOP));
        mActions.put("ttssettings", new GeneralAction(GeneralAction.GACODE.TTS_SETTINGS));
        mActions.put("tts", new TextToSpeechAction());
        mActions.put("back", new GeneralAction(GeneralAction.GACODE.BACK));
        mActions.put("catalog", new GeneralAction(GeneralAction.GACODE.CATALOG));
        mActions.put("preferences", new GeneralAction(GeneralAction.GACODE.PREFERENCES));
        mActions.put("pageleft", new TurnPageAction(false, false, TurnPageAction.SITE.MIDDLE));
        mActions.put("pageright", new TurnPageAction(false, true, TurnPageAction.SITE.MIDDLE));
        mActions.put("chapterleft", new TurnPageAction(true, false, TurnPageAction.SITE.MIDDLE));
        mActions.put("chapterright", new TurnPageAction(true, true, TurnPageAction.SITE.MIDDLE));
    }

    public static Epub3Entity Instance() {
        return (Epub3Entity) INSTANCE;
    }

    /**
     * New popups for a new reader screen (the old ones hold views of the closed one).
     */
    public void resetPopups() {
        hideToolbarPopups();
        for (MyPopupPanel p : new MyPopupPanel[]{new MoreActionPopup(), new ShowNoteAnnotPopup(),
                new TextSearchPopup(), new TextToSpeechPopup(), new PageModePopup()})
            mPopups.put(p.getId(), p);
    }

    public PopupPanel getPopupById(String id) {
        return mPopups.get(id);
    }

    public BAction getAction(String name) {
        return mActions.get(name);
    }

    public void addToolbarPopup(MyPopupPanel popup) {
        if (!mToolbarPopups.contains(popup))
            mToolbarPopups.add(popup);
    }

    public void removeToolbarPopup(MyPopupPanel popup) {
        mToolbarPopups.remove(popup);
    }

    public void hideToolbarPopups() {
        for (MyPopupPanel p : new ArrayList<>(mToolbarPopups))
            p.hide_();
    }

    public void updateToolbarPopups(Configuration newConfig) {
        for (MyPopupPanel p : new ArrayList<>(mToolbarPopups))
            p.updateLocation(newConfig);
    }

    // fonts in this folder are offered to the books' pages
    public void setFontPath(String path) {
        mFontPaths.remove(path);
        mFontPaths.add(0, path);
    }

    public List<String> getFontPaths() {
        return mFontPaths;
    }

    // with the cache on, unpacked books stay in dir for the next open
    public void enableCache(String dir, boolean enable) {
        mCacheDir = enable ? new File(dir, "epub3") : null;
    }

    public boolean isDefaultHyperlinkColor() {
        return mDefaultHyperlinkColor;
    }

    // the book opened at path (opened again when the reader comes back after the app was gone)
    public Container getBook(String path) {
        Container book = mBooks.get(path);
        return book != null ? book : (Container) open(path);
    }

    @Override
    public void init(Context context, List<String> fontPaths, int logLevel) {
        mContext = context.getApplicationContext();
        for (String path : fontPaths)
            if (path != null && !mFontPaths.contains(path))
                mFontPaths.add(path);
        mLogLevel = logLevel;
    }

    @Override
    public void setKey(byte[] key) {
        mKey = key;
    }

    @Override
    public Object open(String path) {
        File root = mCacheDir != null ? mCacheDir : new File(mContext.getCacheDir(), "epub3");
        Container book = new Container(path, new File(root, Integer.toHexString(path.hashCode())));
        if (mLogLevel > 1)
            Log.d(TAG, "open " + path + ": " + book.getErrorCode());
        if (book.isOk())
            mBooks.put(path, book);
        return book;
    }

    @Override
    public boolean bookIsOk(Object book) {
        return ((Container) book).isOk();
    }

    @Override
    public int getRightsErrorCode(Object book) {
        int code = ((Container) book).getErrorCode();
        return code == Container.ERROR_ENCRYPTED && mKey == null ? RIGHTS_NO_KEY : code;
    }

    @Override
    public void close(Object book) {
        Container container = (Container) book;
        mBooks.remove(container.getPath());
        if (mCacheDir == null)
            container.deleteBookDir();
    }

    @Override
    public Intent newIntent(Activity activity, Object book, String notePath) {
        Container container = (Container) book;
        mBooks.put(container.getPath(), container);
        return new Intent(activity, WebViewActivity.class).putExtra("BookPath", container.getPath())
                .putExtra("NotePath", notePath);
    }

    /**
     * The reader runs the action of that name (with data as its parameter) once the book shows.
     */
    @Override
    public Intent newIntentEx(Activity activity, Object book, String url, String action, Object data) {
        Intent intent = newIntent(activity, book, url).putExtra("Action", action);
        if (data instanceof Serializable)
            intent.putExtra("Data", (Serializable) data);
        return intent;
    }

    @Override
    public boolean createThumbnail(String path, int width, int height, String thumbnailPath) {
        byte[] cover = new Container(path, null).readCover();
        Bitmap bitmap = cover == null ? null : BitmapFactory.decodeByteArray(cover, 0, cover.length);
        if (bitmap == null)
            return false;
        try (FileOutputStream out = new FileOutputStream(thumbnailPath)) {
            return Bitmap.createScaledBitmap(bitmap, width, height, true).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void enableDefaultHyperlinkColor(boolean enable) {
        mDefaultHyperlinkColor = enable;
    }

    /**
     * Base of the reader's popups. setupButton tags a button with an action name (and a parameter
     * under the button's id) and makes the panel, a View.OnClickListener, its click listener.
     */
    public static abstract class MyPopupPanel extends PopupPanel {

        protected void setupButton(View root, int id, String actionName) {
            setupButton(root, id, actionName, null);
        }

        protected void setupButton(View root, int id, String actionName, Object param) {
            View button = root.findViewById(id);
            button.setTag(actionName);
            button.setTag(id, param);
            button.setOnClickListener((View.OnClickListener) this);
        }
    }
}
