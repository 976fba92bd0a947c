// Stand-in for the EPUB engine's reader screen (the engine is not served): shows the book's spine
// documents, one a page, in the app's CustomWebView from the folder the book is unpacked to, with
// its own top and bottom toolbars, the app's popups and actions (Epub3Entity) and the app's EPUB
// viewer (ImplIUViewerEpub: settings, seek and note bars). Page and chapter turns, seek, viewer
// settings as page CSS, search (WebView find), read aloud (Android TextToSpeech) and notes.
package org.readium.sdk.android.launcher;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.TextSearchResultItem;
import com.drarorel.android.cajreader.inteface.IUController;
import com.drarorel.android.cajreader.inteface.IUViewer;
import com.drarorel.android.cajreader.inteface.OnGetTextSearchResultItemListener;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.component.FragmentActivityBase;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.TTSBase;
import com.drarorel.android.component.listener.EpubPublicNoteListener;
import com.drarorel.android.component.listener.ShareListener;
import com.drarorel.android.component.listener.TranslateListener;
import com.drarorel.android.component.screenshot.ScreenShot;
import com.drarorel.android.epub3.BAction;
import com.drarorel.android.epub3.CatalogListAdapter;
import com.drarorel.android.epub3.CustomWebView;
import com.drarorel.android.epub3.Epub3Entity;
import com.drarorel.android.epub3.GeneralAction;
import com.drarorel.android.epub3.ImageSelectionAction;
import com.drarorel.android.epub3.ImplIUViewerEpub;
import com.drarorel.android.epub3.NavigationDialog;
import com.drarorel.android.epub3.Note;
import com.drarorel.android.epub3.NoteDatabase;
import com.drarorel.android.epub3.NoteListAdapter;
import com.drarorel.android.epub3.R;
import com.drarorel.android.epub3.TextSearchPopup;
import com.drarorel.android.epub3.TextSelectionAction;
import com.drarorel.android.epub3.TextToSpeechPopup;
import com.drarorel.android.epub3.TurnPageAction;

import org.readium.sdk.android.Container;
import org.readium.sdk.android.components.navigation.NavigationElement;
import org.readium.sdk.android.launcher.model.ReadiumJSApi;
import org.readium.sdk.android.launcher.model.ViewerSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebViewActivity extends FragmentActivityBase implements IUController<NavigationElement, Note>,
        TTSBase.Listener, View.OnClickListener {

    private static final String TAG = "WebViewActivity";
    private static WebViewActivity sInstance;

    public CustomWebView mWebview;
    private Container mContainer;
    private File mBookDir;
    private ViewerSettings mSettings;
    private ImplIUViewerEpub mViewer;
    private ReadiumJSApi mJsApi;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GestureDetector mGestures;
    private ViewGroup mRoot;
    private View mTopBar, mBottomBar;
    private TextView mPageText;
    private NavigationDialog mNavigation;
    private int mPage = -1;
    // element id to scroll to once the page has loaded
    private String mAnchor;
    // search: the word and its hits {page, occurrence in the page, offset in the page text}
    private String mQuery;
    private final List<int[]> mHits = new ArrayList<>();
    private int mHit;
    private TextToSpeech mTts;
    private boolean mSpeaking;
    private List<String> mSentences = new ArrayList<>();
    private int mSentence;

    public static WebViewActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Container book = Epub3Entity.Instance().getBook(getIntent().getStringExtra("BookPath"));
        try {
            mBookDir = book.isOk() ? book.getBookDir() : null;
        } catch (IOException e) {
            Log.e(TAG, "unpack " + book.getPath(), e);
        }
        if (mBookDir == null) {
            finish();
            return;
        }
        sInstance = this;
        mContainer = book;
        Epub3Entity.Instance().resetPopups();
        NoteDatabase.Instance().open(getIntent().getStringExtra("NotePath"));
        if (getIntent().getBooleanExtra("BlockIntoStandby", false))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSettings = ViewerSettings.load(getSharedPreferences("epub3_viewer", MODE_PRIVATE));

        setContentView(R.layout.epub3_activity_web_view);
        mRoot = findViewById(R.id.render_parent);
        mWebview = findViewById(R.id.webview);
        mPageText = findViewById(R.id.tv_page);
        mTopBar = getLayoutInflater().inflate(R.layout.epub3_top_toolbar, mRoot, false);
        mBottomBar = getLayoutInflater().inflate(R.layout.epub3_bottom_toolbar, mRoot, false);
        mRoot.addView(mTopBar);
        mRoot.addView(mBottomBar);
        ((TextView) mTopBar.findViewById(R.id.title)).setText(getFileTitle());
        setupButton(mTopBar, R.id.btn_back, "back");
        setupButton(mTopBar, R.id.btn_more, "showmore");
        setupButton(mBottomBar, R.id.btn_catalog, "catalog");
        setupButton(mBottomBar, R.id.btn_progress, null);
        setupButton(mBottomBar, R.id.btn_display_setting, "preferences");
        setupButton(mBottomBar, R.id.btn_read_listening, "tts");
        showToolbars(false);

        mJsApi = new ReadiumJSApi(mWebview);
        mWebview.setJsLoader(mJsApi);
        mWebview.getSettings().setAllowFileAccess(true);
        mWebview.addJavascriptInterface(new NoteBridge(), "epub3");
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                onPageShown();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openLink(Uri.parse(url));
                return true;
            }
        });
        mViewer = new ImplIUViewerEpub(this, this, mContainer);
        mWebview.setIuViewer(mViewer);
        mGestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap((int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > Math.abs(vy))
                    runAction(vx < 0 ? "chapterright" : "chapterleft");
                return true;
            }
        });

        int last = getIntent().getIntExtra("LastReadPara", 0);
        showPage(Math.max(0, Math.min(last, mContainer.getSpineCount() - 1)), null);
        String name = getIntent().getStringExtra("Action");
        BAction action = name == null ? null : Epub3Entity.Instance().getAction(name);
        if (action != null) {
            Object data = getIntent().getSerializableExtra("Data");
            if (data != null)
                action.checkAndRun(this, data);
            else
                action.checkAndRun(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (sInstance == this) {
            Epub3Entity.Instance().hideToolbarPopups();
            if (mTts != null)
                mTts.shutdown();
            sInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Epub3Entity.Instance().updateToolbarPopups(newConfig);
    }

    private void setupButton(View bar, int id, String action) {
        View button = bar.findViewById(id);
        button.setTag(action);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        showToolbars(false);
        if (v.getId() == R.id.btn_progress)
            mViewer.showSeekBar();
        else
            runAction((String) v.getTag());
    }

    private void runAction(String name, Object... more) {
        Object[] params = new Object[2 + more.length];
        params[0] = this;
        params[1] = mWebview;
        System.arraycopy(more, 0, params, 2, more.length);
        Epub3Entity.Instance().getAction(name).checkAndRun(params);
    }

    private void showToolbars(boolean show) {
        mTopBar.setVisibility(show ? View.VISIBLE : View.GONE);
        mBottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // taps on the page: left third back, right third forward, the middle shows or hides the toolbars
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean onBar = mTopBar != null && mTopBar.getVisibility() == View.VISIBLE
                && (ev.getY() < mTopBar.getBottom() || ev.getY() > mBottomBar.getTop());
        if (mGestures != null && !onBar)
            mGestures.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void onTap(int x, int y) {
        int width = mRoot.getWidth();
        if (mWebview.isInSelectionMode())
            mWebview.endSelectionMode();
        else if (x < width / 3)
            runAction("pageleft", x, y);
        else if (x > width * 2 / 3)
            runAction("pageright", x, y);
        else
            showToolbars(mTopBar.getVisibility() != View.VISIBLE);
    }

    // ---- pages ----

    private void showPage(int page, String anchor) {
        if (page < 0 || page >= mContainer.getSpineCount())
            return;
        boolean changed = page != mPage;
        mPage = page;
        mAnchor = anchor;
        File file = new File(mBookDir, mContainer.getSpineHref(page));
        mWebview.getSettings().setTextZoom(mSettings.getFontSize());
        mWebview.setBackgroundColor(mSettings.getBackgroundColor());
        mWebview.loadDataWithBaseURL(Uri.fromFile(file).toString(), decorate(readText(file), page),
                "text/html", "UTF-8", null);
        mPageText.setText((page + 1) + "/" + mContainer.getSpineCount());
        if (changed && mSpeaking)
            restart();
    }

    private void onPageShown() {
        if (mAnchor != null)
            mJsApi.loadJS("var e=document.getElementById('" + mAnchor + "');if(e)e.scrollIntoView();");
        if (mQuery != null && mHits.get(mHit)[0] == mPage) {
            mWebview.findAllAsync(mQuery);
            // reached backwards: the last hit of the page
            if (mHits.get(mHit)[1] > 0)
                mWebview.findNext(false);
        }
    }

    // the page with the viewer settings as CSS, the pages' scripts and its notes marked
    private String decorate(String html, int page) {
        StringBuilder head = new StringBuilder("<style>");
        for (String dir : Epub3Entity.Instance().getFontPaths()) {
            File[] fonts = dir.equals("/system/fonts") ? null : new File(dir).listFiles();
            for (int i = 0; fonts != null && i < fonts.length; i++) {
                String name = fonts[i].getName();
                if (name.matches("(?i).+\\.(ttf|otf)"))
                    head.append("@font-face{font-family:'").append(name.substring(0, name.length() - 4))
                            .append("';src:url('").append(Uri.fromFile(fonts[i])).append("')}");
            }
        }
        head.append(String.format(Locale.US, "html,body{background:#%06X !important;color:#%06X !important}"
                        + "body{margin:0 !important;padding:%dpx !important}", mSettings.getBackgroundColor() & 0xFFFFFF,
                mSettings.getTextColor() & 0xFFFFFF, mSettings.getMargin()));
        if (mSettings.getPageMode() != ViewerSettings.PageMode.CONTINUOUS)
            head.append("html{height:100vh;-webkit-column-width:100vw;-webkit-column-gap:0;overflow-y:hidden}");
        if (!Epub3Entity.Instance().isDefaultHyperlinkColor())
            head.append("a{color:inherit !important}");
        head.append("</style>").append(mJsApi.getPageScripts());
        if (mSettings.isShowNote())
            html = markNotes(html, mContainer.getSpineIdref(page));
        int at = html.indexOf("</head>");
        return at < 0 ? head + html : html.substring(0, at) + head + html.substring(at);
    }

    private String markNotes(String html, String idref) {
        for (Note note : NoteDatabase.Instance().getNotes()) {
            Note.NOTE_TYPE type = note.getType1();
            if (!note.getIdref().equals(idref) || type == Note.NOTE_TYPE.BOOKMARK || type == Note.NOTE_TYPE.UNKNOWN
                    || TextUtils.isEmpty(note.getText()))
                continue;
            int at = html.indexOf(note.getText(), Math.max(0, html.indexOf("<body")));
            if (at < 0)
                continue;
            String style = type == Note.NOTE_TYPE.CROSSOUT ? "text-decoration:line-through"
                    : note.getStyle().replaceAll("[{}']", "");
            html = html.substring(0, at) + "<span style=\"" + style + "\" onclick=\"var b=this.getBoundingClientRect();"
                    + "epub3.noteClicked('" + note.getId() + "',b.left,b.top,b.right,b.bottom)\">" + note.getText()
                    + "</span>" + html.substring(at + note.getText().length());
        }
        return html;
    }

    private class NoteBridge {
        @JavascriptInterface
        public void noteClicked(final String id, float left, float top, float right, float bottom) {
            float d = getResources().getDisplayMetrics().density;
            int[] at = new int[2];
            mWebview.getLocationInWindow(at);
            final Rect rect = new Rect(at[0] + (int) (left * d), at[1] + (int) (top * d), at[0] + (int) (right * d),
                    at[1] + (int) (bottom * d));
            runOnUiThread(() -> {
                Note note = NoteDatabase.Instance().getNote(id);
                if (note != null)
                    runAction("shownoteannot", rect, note);
            });
        }
    }

    private void openLink(Uri uri) {
        String base = Uri.fromFile(mBookDir).getPath() + "/";
        if ("file".equals(uri.getScheme()) && uri.getPath().startsWith(base)) {
            for (int i = 0; i < mContainer.getSpineCount(); i++)
                if (mContainer.getSpineHref(i).equals(uri.getPath().substring(base.length())))
                    showPage(i, uri.getFragment());
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                Log.w(TAG, "no viewer for " + uri);
            }
        }
    }

    private static String readText(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "read " + file, e);
            return "";
        }
    }

    private String pageText(int page) {
        String html = readText(new File(mBookDir, mContainer.getSpineHref(page)));
        return Html.fromHtml(html.replaceAll("(?is)<head.*?</head>", " ")).toString();
    }

    public void pageLeft(TurnPageAction.SITE site, int x, int y) {
        if (canScroll(-1))
            scrollScreen(-1);
        else
            showPage(mPage - 1, null);
    }

    public void pageRight(TurnPageAction.SITE site, int x, int y) {
        if (canScroll(1))
            scrollScreen(1);
        else
            showPage(mPage + 1, null);
    }

    // a page that is longer than the screen is turned a screen at a time (sideways when paginated)
    private boolean canScroll(int direction) {
        return mSettings.getPageMode() == ViewerSettings.PageMode.CONTINUOUS
                ? mWebview.canScrollVertically(direction) : mWebview.canScrollHorizontally(direction);
    }

    private void scrollScreen(int direction) {
        if (mSettings.getPageMode() != ViewerSettings.PageMode.CONTINUOUS)
            mJsApi.loadJS("window.scrollBy(" + direction + "*window.innerWidth,0);");
        else if (direction > 0)
            mWebview.pageDown(false);
        else
            mWebview.pageUp(false);
    }

    // the spine documents are the chapters
    public void chapterLeft() {
        showPage(mPage - 1, null);
    }

    public void chapterRight() {
        showPage(mPage + 1, null);
    }

    public int getCurPageIndex() {
        return mPage;
    }

    public int getPageCount() {
        return mContainer.getSpineCount();
    }

    public void turnTo(int pageIndex) {
        showPage(pageIndex, null);
    }

    public ViewerSettings getViewerSettings() {
        return mSettings;
    }

    // the current page is shown again under the settings (which are kept for the next book)
    public void updateSettings(ViewerSettings settings) {
        if (settings != null)
            mSettings = settings;
        mSettings.save(getSharedPreferences("epub3_viewer", MODE_PRIVATE));
        showPage(mPage, mAnchor);
    }

    // the book's own title; the caller's Title when the book has none
    @Override
    public String getFileTitle() {
        return mContainer.getTitle().isEmpty() ? getIntent().getStringExtra("Title") : mContainer.getTitle();
    }

    // ---- actions ----

    public void doGeneralAction(GeneralAction.GACODE code, Object[] params) {
        switch (code) {
            case BACK:
                finish();
                break;
            case DAY:
            case NIGHT:
                mSettings.setThemeColor(code == GeneralAction.GACODE.DAY ? 0xFFFFFFFF : 0xFF000000,
                        code == GeneralAction.GACODE.DAY ? 0xFF000000 : 0xFFB4B4B4);
                updateSettings(null);
                break;
            case INC_FONT:
            case DEC_FONT:
                int size = mSettings.getFontSize() + (code == GeneralAction.GACODE.INC_FONT ? 15 : -15);
                mSettings.setFontSize(Math.max(40, Math.min(160, size)));
                updateSettings(null);
                break;
            case CATALOG:
            case COMMENT:
                toReadCatalog();
                break;
            case TTS:
                toggleTTS();
                break;
            case TTS_PLAY_PAUSE:
                mSpeaking = !mSpeaking;
                if (mSpeaking)
                    speakNext();
                else
                    mTts.stop();
                updateTtsBar();
                break;
            case TTS_STOP:
                stopTTS();
                break;
            case TTS_SETTINGS:
                try {
                    startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
                } catch (Exception e) {
                    Log.w(TAG, "no TTS settings");
                }
                break;
            case SEARCH:
                askSearch();
                break;
            case SEARCH_NEXT:
            case SEARCH_PREV:
                stepSearch(code == GeneralAction.GACODE.SEARCH_NEXT);
                break;
            case SEARCH_CLOSE:
                clearSearch();
                break;
            case PREFERENCES:
                mViewer.showSettingbar();
                break;
            case SHARE_FILE:
                shareFile(params.length > 1 ? params[1] : null);
                break;
            case SCREEN_SHOT:
                mViewer.toShot();
                break;
        }
    }

    private void shareFile(Object target) {
        ShareListener share = ShareListener.getInstance();
        if (share == null)
            return;
        ShareListener.SHARE_TO to = ShareListener.SHARE_TO.AUTO;
        for (ShareListener.SHARE_TO t : ShareListener.SHARE_TO.values())
            if (target instanceof Integer && t.getValue() == (Integer) target)
                to = t;
        share.setShareTo(to);
        share.share(this, mWebview, new File(mContainer.getPath()), getFileTitle());
    }

    public void doTextSelectionAction(TextSelectionAction.ACTION_TYPE type) {
        String text = mWebview.getSelectionText();
        switch (type) {
            case BOOKMARK:
            case HIGHLIGHT:
            case UNDERLINE:
            case CROSSOUT:
                Note note = makeNote(type);
                if (note != null)
                    toRefreshNote(note, "add");
                break;
            case WRITE_ANNOTATION:
                Note annotated = makeNote(TextSelectionAction.ACTION_TYPE.HIGHLIGHT);
                if (annotated != null)
                    editNoteAnnotText(annotated, null, true, true, false);
                break;
            case PUT_QUESTION:
                Note question = makeNote(TextSelectionAction.ACTION_TYPE.HIGHLIGHT);
                if (question != null && EpubPublicNoteListener.isEnable())
                    EpubPublicNoteListener.getInstance().putQuestion(this, question.getId(), question, null);
                break;
            case COPY:
                setTextToClipbord();
                break;
            case TRANSLATE:
                onSelectTranslateText();
                break;
            case SHARE:
                if (ShareListener.getInstance() != null && text != null)
                    ShareListener.getInstance().share(this, mWebview, text, getFileTitle());
                break;
            case EXPLAIN:
            case DICTIONARY:
                try {
                    startActivity(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, text));
                } catch (Exception e) {
                    Log.w(TAG, "no web search");
                }
                break;
        }
    }

    // the image under the last long press
    public void doImageSelectionAction(ImageSelectionAction.ACTION_TYPE type) {
        WebView.HitTestResult hit = mWebview.getHitTestResult();
        String src = hit == null || hit.getType() != WebView.HitTestResult.IMAGE_TYPE ? null : hit.getExtra();
        if (src == null)
            return;
        File image = new File(Uri.parse(src).getPath());
        switch (type) {
            case SAVE:
                if (ScreenShot.savePicture(BitmapFactory.decodeFile(image.getPath()), image.getName()))
                    Toast.makeText(this, R.string.text_save, Toast.LENGTH_SHORT).show();
                break;
            case COPY:
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newUri(getContentResolver(), "image", Uri.parse(src)));
                Toast.makeText(this, R.string.text_copytext_prompt, Toast.LENGTH_SHORT).show();
                break;
            case SHARE:
                if (ShareListener.getInstance() != null)
                    ShareListener.getInstance().share(this, mWebview, image, getFileTitle());
                break;
            case SEARCH:
                startActivity(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, image.getName()));
                break;
            case CLOSE:
                break;
        }
    }

    // a note of the type for the selected text (a bookmark for the page), not yet stored
    private Note makeNote(TextSelectionAction.ACTION_TYPE type) {
        String idref = mContainer.getSpineIdref(mPage);
        String cfi = "epubcfi(/6/" + (2 * mPage + 2) + "[" + idref + "]!)";
        if (type == TextSelectionAction.ACTION_TYPE.BOOKMARK) {
            Note bookmark = new Note("bookmark", "", "", idref, cfi, "", -1);
            bookmark.setAsBookmark(pageTitle());
            return bookmark;
        }
        String text = mWebview.getSelectionText();
        if (TextUtils.isEmpty(text))
            return null;
        mWebview.endSelectionMode();
        return new Note(type.name().toLowerCase(Locale.US), GeneralUtil.randomString(16), text, idref, cfi, "", -1);
    }

    private String pageTitle() {
        String title = getFileTitle();
        for (NavigationElement element : flatToc())
            if (element.getPage() == mPage)
                return element.getTitle();
        return title;
    }

    private List<NavigationElement> flatToc() {
        List<NavigationElement> flat = new ArrayList<>();
        List<NavigationElement> todo = new ArrayList<>(mContainer.getToc());
        while (!todo.isEmpty()) {
            NavigationElement element = todo.remove(0);
            flat.add(element);
            todo.addAll(0, element.getChildren());
        }
        return flat;
    }

    /**
     * Edits the note's annotation in a dialog; a new note is stored when the edit is confirmed,
     * and published when publish is set and the app publishes notes.
     */
    public void editNoteAnnotText(final Note note, View anchor, final boolean isNew, boolean showKeyboard, final boolean publish) {
        View view = getLayoutInflater().inflate(R.layout.epub3_write_annotation, null);
        final EditText edit = view.findViewById(R.id.et_note);
        edit.setText(note.getAnnotText());
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.text_write_annotation).setView(view)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    note.setAnnotText(edit.getText().toString());
                    toRefreshNote(note, isNew ? "add" : "modify");
                    if (publish && EpubPublicNoteListener.isEnable())
                        EpubPublicNoteListener.getInstance().publish(this, note.getId(), note, null);
                })
                .setNegativeButton(android.R.string.cancel, null).create();
        if (showKeyboard)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    // ---- search ----

    private void askSearch() {
        final EditText input = new EditText(this);
        input.setId(R.id.editText);
        input.setText(mQuery);
        new AlertDialog.Builder(this).setTitle(R.string.text_search).setView(input)
                .setPositiveButton(android.R.string.ok, (d, which) -> search(input.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    private void search(String query) {
        clearSearch();
        findHits(query);
        if (mHits.isEmpty()) {
            Toast.makeText(this, R.string.text_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        mQuery = query;
        PopupPanel bar = Epub3Entity.Instance().getPopupById(TextSearchPopup.ID);
        bar.setPanelInfo(this, mRoot, null);
        bar.show_(mRoot, 0, 0);
        showPage(mHits.get(0)[0], null);
    }

    private void findHits(String query) {
        String word = query.toLowerCase(Locale.ROOT);
        for (int page = 0; page < mContainer.getSpineCount() && !word.isEmpty(); page++) {
            String text = pageText(page).toLowerCase(Locale.ROOT);
            int n = 0;
            for (int at = text.indexOf(word); at >= 0; at = text.indexOf(word, at + word.length()))
                mHits.add(new int[]{page, n++, at});
        }
    }

    private void stepSearch(boolean forward) {
        int next = mHit + (forward ? 1 : -1);
        if (mQuery == null || next < 0 || next >= mHits.size()) {
            Toast.makeText(this, R.string.text_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        mHit = next;
        if (mHits.get(mHit)[0] == mPage) {
            mWebview.findNext(forward);
        } else {
            showPage(mHits.get(mHit)[0], null);
        }
    }

    // ---- read aloud ----

    public void toggleTTS() {
        PopupPanel bar = Epub3Entity.Instance().getPopupById(TextToSpeechPopup.ID);
        if (bar.isShowing()) {
            stopTTS();
            return;
        }
        bar.setPanelInfo(this, mRoot, null);
        bar.show_(mRoot, 0, 0);
        mSpeaking = true;
        restart();
    }

    private void speakNext() {
        if (mTts == null) {
            mTts = new TextToSpeech(this, status -> {
                if (status != TextToSpeech.SUCCESS)
                    onError(null, status);
                else if (mSpeaking)
                    speakNext();
            });
            mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    runOnUiThread(() -> onFinish(utteranceId));
                }

                @Override
                public void onError(String utteranceId) {
                    runOnUiThread(() -> WebViewActivity.this.onError(utteranceId, TextToSpeech.ERROR));
                }
            });
            return;
        }
        // the page is read: go on with the next one (showPage restarts the reading there)
        if (mSentence >= mSentences.size()) {
            if (mPage + 1 < mContainer.getSpineCount())
                showPage(mPage + 1, null);
            else
                stopTTS();
            return;
        }
        mTts.speak(mSentences.get(mSentence), TextToSpeech.QUEUE_FLUSH, null, "epub3-" + mSentence);
        updateTtsBar();
    }

    private void updateTtsBar() {
        Epub3Entity.Instance().getPopupById(TextToSpeechPopup.ID).update(mSpeaking);
    }

    private void stopTTS() {
        mSpeaking = false;
        mSentence = 0;
        if (mTts != null)
            mTts.stop();
        PopupPanel bar = Epub3Entity.Instance().getPopupById(TextToSpeechPopup.ID);
        if (bar.isShowing())
            bar.hide_();
    }

    // reading starts over at the top of the current page
    @Override
    public void restart() {
        mSentences = new ArrayList<>();
        for (String sentence : pageText(mPage).split("(?<=[.!?\u3002\uff01\uff1f])\\s+|\\n+"))
            if (!sentence.trim().isEmpty())
                mSentences.add(sentence.trim());
        mSentence = 0;
        if (mSpeaking)
            speakNext();
    }

    @Override
    public void onFinish(String utteranceId) {
        if (mSpeaking && ("epub3-" + mSentence).equals(utteranceId)) {
            mSentence++;
            speakNext();
        }
    }

    @Override
    public void onError(String utteranceId, int errorCode) {
        Log.w(TAG, "TTS error " + errorCode + " at " + utteranceId);
        stopTTS();
    }

    // ---- IUController ----

    @Override
    public int getmCurrentCount() {
        return mPage;
    }

    @Override
    public int getmPageCount() {
        return getPageCount();
    }

    // a search hit picked in the viewer's search popup
    @Override
    public void turnToPage(int pageNo, Rect pageYxy) {
        turnTo(pageNo);
    }

    @Override
    public void turnToPage(int pageNo, int x, int y) {
        turnTo(pageNo);
    }

    @Override
    public Handler getHandler1() {
        return mHandler;
    }

    // the viewer's background colour
    @Override
    public void onSelectBgIndex(int color) {
        mSettings.setThemeColor(color | 0xFF000000, mSettings.getTextColor());
        updateSettings(null);
    }

    @Override
    public void onAddBookmark() {
        doTextSelectionAction(TextSelectionAction.ACTION_TYPE.BOOKMARK);
    }

    // a book has no drawing tools: pencil and eraser are never on
    @Override
    public boolean mInrubber() {
        return false;
    }

    @Override
    public boolean mInPencil() {
        return false;
    }

    @Override
    public void setmInrubberandmInPencil(boolean mInrubber, boolean mInPencil) {
    }

    @Override
    public boolean changePencil() {
        return false;
    }

    @Override
    public void endDrawable() {
    }

    @Override
    public void startDrawable(int pageNO) {
    }

    @Override
    public NoteObject pencilNote() {
        return null;
    }

    @Override
    public NoteObject curHitObject() {
        return null;
    }

    // notes of a book are epub3 Notes; the PDF note calls do not apply
    @Override
    public void modifyNote(NoteObject noteObject) {
    }

    @Override
    public void refreshNote(NoteObject noteObject) {
    }

    @Override
    public void toReadCatalog() {
        mNavigation = new NavigationDialog();
        mNavigation.setContext(this);
        mNavigation.setCatalogListener(new CatalogListAdapter.OnCatalogListener() {
            @Override
            public void onClick(int position) {
                mNavigation.dismiss();
                onClickCatallogIndex(getList().get(position));
            }

            @Override
            public List<NavigationElement> getList() {
                return flatToc();
            }
        });
        mNavigation.setNoteListener(new NoteListAdapter.OnNoteListener() {
            @Override
            public void onClick(int position) {
                mNavigation.dismiss();
                onClickNoteIndex(getListNote().get(position));
            }

            @Override
            public List<Note> getList() {
                return getListNote();
            }

            @Override
            public void onDelete(int position) {
                deleteNote(getListNote().get(position));
            }
        });
        mNavigation.show(getSupportFragmentManager(), "NavigationDialog", true, true);
    }

    @Override
    public void OnClickBack() {
        NoteDatabase.Instance().save();
    }

    // a text selection starts with a long press on the page
    @Override
    public void beginTextSelect() {
    }

    // books are not sent for full translation
    @Override
    public boolean canTranslateFile() {
        return false;
    }

    @Override
    public void onSelectTranslateText() {
        String text = mWebview.getSelectionText();
        if (TranslateListener.isEnable() && text != null)
            TranslateListener.getInstance().translate(this, mWebview, text);
    }

    @Override
    public void setScrollEnabled(boolean mIsScrollEnable) {
        mWebview.setVerticalScrollBarEnabled(mIsScrollEnable);
    }

    @Override
    public Note addNoteObject(Object extraData) {
        if (extraData instanceof Note)
            return toRefreshNote((Note) extraData, "add");
        Note note = makeNote((TextSelectionAction.ACTION_TYPE) extraData);
        return note == null ? null : toRefreshNote(note, "add");
    }

    @Override
    public void deleteNote(Note note) {
        NoteDatabase.Instance().remove(note);
        addChangedNote(note.getId(), "delete");
        showPage(mPage, mAnchor);
    }

    @Override
    public void toSearch(long mDocId, String query, OnGetTextSearchResultItemListener listener) {
        clearSearch();
        findHits(query);
        List<TextSearchResultItem> items = new ArrayList<>();
        for (int[] hit : mHits) {
            String text = pageText(hit[0]);
            int end = hit[2] + query.length();
            items.add(new TextSearchResultItem(hit[0], text.substring(Math.max(0, hit[2] - 20), hit[2]) + "<H>"
                    + text.substring(hit[2], end) + "</H>" + text.substring(end, Math.min(text.length(), end + 20))));
        }
        listener.onSearchSuccessd(mDocId, items);
    }

    @Override
    public void clearSearch() {
        mQuery = null;
        mHits.clear();
        mHit = 0;
        mWebview.clearMatches();
        PopupPanel bar = Epub3Entity.Instance().getPopupById(TextSearchPopup.ID);
        if (bar.isShowing())
            bar.hide_();
    }

    @Override
    public IUViewer getViewer() {
        return mViewer;
    }

    @Override
    public void addChangedNote(String noteId, String operationType) {
        if (CAJReaderManager.Instance() != null)
            CAJReaderManager.Instance().addChangedNote(noteId, operationType);
    }

    // stores an added note, or the changed one, and shows the page with it
    @Override
    public Note toRefreshNote(Note note, String mode) {
        if (mode.equals("add"))
            NoteDatabase.Instance().add(note);
        else
            NoteDatabase.Instance().save();
        addChangedNote(note.getId(), mode);
        if (note.getType1() != Note.NOTE_TYPE.BOOKMARK)
            showPage(mPage, mAnchor);
        else if (mode.equals("add"))
            Toast.makeText(this, R.string.text_add_bookmark, Toast.LENGTH_SHORT).show();
        return note;
    }

    @Override
    public List<NavigationElement> getListCatalog() {
        return mContainer.getToc();
    }

    @Override
    public List<Note> getListNote() {
        return NoteDatabase.Instance().getNotes();
    }

    // a book is not printed
    @Override
    public void doPrint() {
    }

    @Override
    public void onClickCatallogIndex(NavigationElement element) {
        String content = element.getContent();
        int hash = content == null ? -1 : content.indexOf('#');
        showPage(element.getPage(), hash < 0 ? null : content.substring(hash + 1));
    }

    @Override
    public void onClickNoteIndex(Note note) {
        showPage(mContainer.indexOfIdref(note.getIdref()), null);
    }

    @Override
    public void setTextToClipbord() {
        String text = mWebview.getSelectionText();
        if (text == null)
            return;
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
        mWebview.endSelectionMode();
        Toast.makeText(this, R.string.text_copytext_prompt, Toast.LENGTH_SHORT).show();
    }
}
