/*
 * Sets up the CAJ/EPUB reader engine for the application and opens documents into reader screens.
 * init(Application) must run first, because it stores the Application that every path getter,
 * engine setup and share listener here reads. getCajManager configures the engine lazily: root
 * folder, log, fonts, page-image cache and EPUB cache. openFile then either switches to an already
 * open tab or asks the engine to open the file. The open callbacks only post messages to the
 * handler, which launches the EPUB, Doc or paged reader for the opened handle, or closes it and
 * shows a toast.
 */
package com.drarorel.android.cajviewer.cajlib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileUtils;
import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.MyLog;
import com.drarorel.android.cajreader.OpenListener;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.ReaderExLib;
import com.drarorel.android.cajreader.inteface.ImplCajThemeManager;
import com.drarorel.android.cajreader.note.NoteConfigBean;
import com.drarorel.android.cajreader.pageview.CacheQueue;
import com.drarorel.android.cajviewer.activity.PageRender_Pad;
import com.drarorel.android.cajviewer.activity.SplashActivity;
import com.drarorel.android.cajviewer.bean.CnkiUserInfo;
import com.drarorel.android.cajviewer.bean.TranslateDb;
import com.drarorel.android.cajviewer.cajlib.listener.CajTranslate;
import com.drarorel.android.cajviewer.cajlib.listener.MyCajFunctionManager;
import com.drarorel.android.cajviewer.cajlib.listener.MyNoteEventListener;
import com.drarorel.android.cajviewer.cajlib.listener.MyReadEventListener;
import com.drarorel.android.cajviewer.cajlib.util.CajPermissionUtils;
import com.drarorel.android.cajviewer.cajlib.util.OkhttpUtils;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.db.AppDatabase;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.DarkModeUtils;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.component.ActivityBase;
import com.drarorel.android.component.AppCompatActivityBase;
import com.drarorel.android.component.FragmentActivityBase;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.ThemeManager;
import com.drarorel.android.component.listener.EpubPublicNoteListener;
import com.drarorel.android.component.listener.PublicNoteListener;
import com.drarorel.android.component.listener.ShareListener;
import com.drarorel.android.component.screenshot.ScreenShot;
import com.drarorel.android.epub3.Epub3Entity;
import com.lzy.MyLogUtils;
import com.lzy.OkGoApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CAJManager {
    private static final String TAG = "MainActivity";
    private static final int EXTERNAL_STORAGE_REQ_CODE = 110;
    private final int ACTIVITY_CHOOSE_FILE = 4;
    private static final int START_READER_ACTIVITY = 1;
    private static final int OPEN_FAILED = 2;
    /**
     * Suffix appended to a document name to form its bookmark/note file path, e.g. name "paper"
     * gives "<note dir>/paper.xml".
     */
    public static final String notefilename = ".xml";
    private CAJReaderManager mCajManager;
    /**
     * Activity passed to the latest openFile; it launches the readers, hosts the toasts and is
     * cast to PageRender_Pad for tab switching and addView.
     */
    Activity mContext;
    private static CAJManager cajManager;
    private static Application mApplication;
    /**
     * Handle received by the handler for the reader being launched; the paged reader's click
     * listener reads its isOpenTraslate flag later.
     */
    CAJObject curHandle;
    /**
     * Set only in the password-less open success callback; close() releases this handle.
     */
    private CAJObject mCurHandle;
    /**
     * Absolute path of the CAJViewer folder; null until setMyRootDir runs.
     */
    private String myRootDir;
    /**
     * User id naming the per-user folders; set through setGetUserID before the path getters are
     * used.
     */
    private String getUserID;
    private static final int SELECTFILE_RESULT_CODE = 2;
    private static final int WEBVIEW_RESULT_CODE = 3;

    /**
     * Must be called once with the Application before any other member here, since every path
     * getter and the engine setup read the stored Application. System time is fetched only when
     * SplashActivity.isAgressPri() returns true.
     */
    public static void init(Application app) {
        OkGoApp.init(app);
        mApplication = app;
        SPUtil.init(mApplication);
        if (SplashActivity.isAgressPri())
            OkhttpUtils.getInstance().getSystemTime();
    }

    public static Application getmApplication() {
        return mApplication;
    }

    /**
     * Lazy singleton: created on the first call, and the same instance is returned afterwards.
     */
    public static CAJManager getInstance() {
        if (cajManager == null)
            cajManager = new CAJManager();
        return cajManager;
    }

    /**
     * Runs the full engine setup on first use, or again after setEmptyManager has cleared the
     * field.
     */
    public CAJReaderManager getCajManager() {
        if (mCajManager == null) {
            initCajReader1();
        }
        return mCajManager;
    }

    public void initCAJReaderManager() {
        initCajReader1();
    }

    /**
     * Dropping the reference makes the next getCajManager call run initCajReader1 again.
     */
    public void setEmptyManager() {
        if (mCajManager != null)
            mCajManager = null;
    }

    /**
     * Alternative setup that uses the download manager's save folder as the work dir and logs into
     * it. Fonts come from its Fonts subfolder plus the private epub_fonts folder when present, and
     * light themes are forced on all three activity bases.
     */
    private void initCajReader() {
        ActivityBase.setThemeResource(R.style.Theme_Custom_Light, false);
        FragmentActivityBase.setThemeResource(R.style.Theme_Custom_Light);
        AppCompatActivityBase.setThemeResource(R.style.Theme_Custom_Light);
        AcademicDownloadManager instance = AcademicDownloadManager.getDownloadManager();
        String strWorkDir = instance.getSavePath();
        File dir = new File(strWorkDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File log = new File(dir, "main.log");

        File ep3Dir = mApplication.getDir("epub_fonts", Context.MODE_PRIVATE);
        List<String> fontsPath = new ArrayList<>();
        fontsPath.add(strWorkDir + "/Fonts");
        if (ep3Dir.exists()) {
            fontsPath.add(ep3Dir.getAbsolutePath());
        }
        // toArray fills the presized array, so paths holds one or two entries in list order.
        String[] paths = new String[fontsPath.size()];
        paths = fontsPath.toArray(paths);

        // DocumentPath is set before the manager is created and initialized.
        ReaderExLib.SetSysMetrics("DocumentPath", strWorkDir);
        mCajManager = new CAJReaderManager();
        mCajManager.init(mApplication, dir.getAbsolutePath(), log.getAbsolutePath(), 3, paths);
        CAJReaderManager.SetPageImageCache(200 * 1024 * 1024, 200, CacheQueue.getDiskCacheDir(mApplication, "pageimage").getAbsolutePath(), 500 * 1024 * 1024, 1000);
        initEpub();
    }

    /**
     * 获取跟目录
     *
     * @return
     */
    public String getMyRootDir() {
        return myRootDir;
    }

    public String getGetUserID() {
        return getUserID;
    }

    /**
     * 为了定位各个用户的文件夹
     *
     * @param getUserID
     */
    public void setGetUserID(String getUserID) {
        this.getUserID = getUserID;
    }

    /*公共下载路径到用户文件夹*/
    public String getDownloadPath() {
        // Per-user folder under the root, created with parents on demand. It relies on
        // setMyRootDir having run, which initCajReader1 does, and on the user id being set.
        String dir = getMyRootDir() + File.separator + getUserID;
        File file = new File(dir);
        if (!file.exists())
            file.mkdirs();
        return dir;
    }

    /*公共分享路径到用户文件夹*/
    public String getSharePath() {
        // Share files live under the app's external files dir rather than the root, in a folder
        // named after the user id plus "_share", e.g. id 42 gives ".../42_share".
        String dir = mApplication.getExternalFilesDir("") + File.separator + getUserID + "_share";
        File file = new File(dir);
        if (!file.exists())
            file.mkdirs();
        return dir;
    }

    /**
     * 笔记本地路径
     *
     * @return
     */
    public String getNotePath() {
        // Notes share the per-user download folder, so the readers' bookmark .xml files sit beside
        // downloaded documents.
        return getDownloadPath();
    }

    /**
     * 翻译文件路径，按用户id区分
     *
     * @return
     */
    public String getTranslatePath() {
        // Uses the same user-id folder name as the download path, but under the app's external
        // files dir instead of myRootDir.
        String dir = mApplication.getExternalFilesDir("") + File.separator + getUserID;
        File file = new File(dir);
        if (!file.exists())
            file.mkdirs();
        return dir;
    }

    /*设置根目录，无存储权限时使用应用外部文件目录*/
    public void setMyRootDir() {
        // Without the storage permission, the app's own external files dir replaces the external
        // storage root. Either way a CAJViewer subfolder is made with mkdir, which needs the
        // parent to exist already.
        File external = Environment.getExternalStorageDirectory();
        if (!CajPermissionUtils.isHaveSDPermission(mApplication)) {
            external = mApplication.getExternalFilesDir("");
        }
        File dir = new File(external, "CAJViewer");
        if (!dir.exists())
            dir.mkdir();
        myRootDir = dir.getAbsolutePath();
    }

    /**
     * Toggled by each openFile call, so the default hyperlink colour setting alternates: the first
     * open passes false, the second true, the third false.
     */
    boolean enabledefault = false;


    private void initCajReader1() {
        //init reader sdk;
        setMyRootDir();
        // The engine log goes to the internal cache dir, unlike initCajReader, which logs into the
        // work dir.
        File log = new File(mApplication.getCacheDir().getAbsolutePath(), "main.log");
        CAJReaderManager.SetMaxScale(1.2f);
        // Exactly one font folder is passed: <root>/fonts.
        String[] paths = new String[1];
        if (myRootDir != null)
            paths[0] = myRootDir + "/fonts";
        // the EPUB engine exists before the reader init hands it the font paths
        initEpub();
        mCajManager = new CAJReaderManager();
        // Debuggable builds pass 5 as the fourth init argument, release builds pass 1.
        if ((mApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            CAJReaderManager.Instance().init(mApplication,
                    myRootDir, log.getAbsolutePath(), 5, paths);
        } else {
            CAJReaderManager.Instance().init(mApplication,
                    myRootDir, log.getAbsolutePath(), 1, paths);
        }

        // Configured on the shared Instance(); the size products evaluate to 209,715,200 and
        // 524,288,000, and the app cache dir holds the images.
        CAJReaderManager.Instance().
                SetPageImageCache(200 * 1024 * 1024, 200,
                        mApplication.getCacheDir().getAbsolutePath(), 500 * 1024 * 1024, 1000);
        CAJReaderManager.Instance().setBkColor(0xffffffff);
        // The cache is reset only after the new cache settings and the white background have been
        // applied.
        CAJReaderManager.ResetPageImageCache();

        // These objects are created and not kept, so whatever they do comes from their
        // constructors; they run after the engine init above.
        new CajTranslate();
        new MyNoteEventListener();
        new MyReadEventListener();
        new ImplCajThemeManager();
        new MyCajFunctionManager();
    }

    private void initEpub() {
        Epub3Entity entity = new Epub3Entity();
        // getDir creates the private epub_fonts folder when it is absent, so the font path always
        // exists.
        File fontPath = mApplication.getDir("epub_fonts", Context.MODE_PRIVATE);
        entity.setFontPath(fontPath.getAbsolutePath());
        try {
            // getExternalCacheDir can return null when shared storage is unavailable; the
            // resulting exception is swallowed and EPUB caching is then not enabled.
            entity.enableCache(mApplication.getExternalCacheDir().getAbsolutePath(), true);
        } catch (Exception e) {

        }
    }

    /**
     * Opens without a password and without translation; see the three-argument overload.
     */
    public void openFile(Activity mContext1, String filename) {
        this.mContext = mContext1;
        CAJReaderManager.Instance().enableDefaultHyperlinkColor(enabledefault);
        enabledefault = !enabledefault;
        openFileByPassWord(filename, (String) null, false);
    }

    /**
     * isOPentranslate asks that a previously translated copy of this file be attached to the
     * handle when opening succeeds.
     */
    public void openFile(Activity mContext1, String filename, boolean isOPentranslate) {
        this.mContext = mContext1;
        CAJReaderManager.Instance().enableDefaultHyperlinkColor(enabledefault);
        enabledefault = !enabledefault;
        openFileByPassWord(filename, (String) null, isOPentranslate);
    }

    /**
     * 结束时关闭CAJ文档
     */
    public void close() {
        // Releases only mCurHandle, which the password-protected open path does not set.
        MyLogUtils.log("Closing");
        MyLog.Log("closeclose3");
        CAJReaderManager.Instance().close(mCurHandle);
    }


    /**
     * A null or empty password chooses the plain open; otherwise the password overload is used
     * with the arguments 3 and 512.
     */
    protected void openFileByPassWord(final String file, String password, boolean isOPentranslate) {
        // Already opened handles are checked first, so a document that is open in the pad reader
        // is switched to rather than opened again.
        List<CAJObject> list = CAJReaderManager.Instance().getmListOpenedHandle();
        for (int i = 0; i < list.size(); i++) {
            // Handle names store cnki: links as http:, so the requested name is rewritten the same
            // way before comparing, e.g. "cnki:abc" becomes "http:abc".
            if (list.get(i).getFileName().equals(file.replace("cnki:", "http:").replace("CNKI:", "http:"))) {
                // Only a PageRender_Pad host can switch tabs; with any other host the loop
                // continues and the file is opened again.
                if (mContext instanceof PageRender_Pad) {
                    ((PageRender_Pad) mContext).changePage(i + 1);
                    // MD5 hashing and the database lookup run on a pool thread. Nothing is shown
                    // when no translation record exists for this file and translate user.
                    ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                        @Override
                        public void run() {
                            String fileMD5ToString = FileUtils.getFileMD5ToString(file).toLowerCase();
                            TranslateDb fileByMd5AndUserID = AppDatabase.getDatabase().translateDao().getFileByMd5AndUserID(fileMD5ToString, CnkiUserInfo.getTranslate_userid());
                            if (fileByMd5AndUserID == null)
                                return;
                            ((PageRender_Pad) mContext).toShowTransLate(fileByMd5AndUserID.getTranslatepath(), fileByMd5AndUserID.getMyFileName());
                        }
                    });
                    // Returning here skips opening, so no START_READER_ACTIVITY message is posted.
                    return;
                }
            }
        }
        MyLog.Log("closeclose5");
        if (TextUtils.isEmpty(password)) {
            CAJReaderManager.Instance().open(file, new OpenListener() {
                @Override
                public void onOpenSuccess(CAJObject obj) {
                    Log.v("ReaderTest", "onOpenSuccess " + obj.getFileName());
                    // The theme resources are chosen from the current dark mode before the reader
                    // activity starts, so the reader picks up the matching style.
                    if (DarkModeUtils.isDarkMode(mApplication)) {
                        System.out.println("设置黑暗模式");
                        ActivityBase.setThemeResource(R.style.Theme_Custom_Dark, true);
                        FragmentActivityBase.setThemeResource(R.style.Theme_Custom_Dark);
                        AppCompatActivityBase.setThemeResource(R.style.Theme_Custom_Dark);
                    } else {
                        System.out.println("设置白天模式");
                        ActivityBase.setThemeResource(R.style.Theme_Custom_Light, false);
                        FragmentActivityBase.setThemeResource(R.style.Theme_Custom_Light);
                        AppCompatActivityBase.setThemeResource(R.style.Theme_Custom_Light);
                    }
                    mCurHandle = obj;

                    // The lowercase MD5 of the file, together with the translate user id, is the
                    // key under which translation records are stored.
                    String fileMD5ToString = FileUtils.getFileMD5ToString(file).toLowerCase();
                    if (isOPentranslate) {
                        TranslateDb fileByMd5AndUserID = AppDatabase.getDatabase().translateDao().
                                getFileByMd5AndUserID(fileMD5ToString, CnkiUserInfo.getTranslate_userid());
                        // Only successful translations (issucceed == 1) are attached; otherwise
                        // the handle opens without translation fields.
                        if (fileByMd5AndUserID != null && fileByMd5AndUserID.getIssucceed() == 1) {
                            mCurHandle.isOpenTraslate = (isOPentranslate);
                            mCurHandle.md5 = fileMD5ToString;
                            mCurHandle.htmlPath = (fileByMd5AndUserID.getTranslatepath());
                        }
                    }
                    // The launch is deferred to the handler, which runs it on its own looper.
                    handler.sendMessage(handler.obtainMessage(START_READER_ACTIVITY, obj));
                }

                @Override
                public void onOpenFailed(CAJObject handle) {
                    if (handle != null)
                        Log.v("ReaderTest", "onOpenFailed " + handle.getFileName() + " with " + handle.getErrorCode());
                    // handle may be null here; it is still posted and later handed to close.
                    handler.sendMessage(handler.obtainMessage(OPEN_FAILED, handle));
                }

                @Override
                public void onBeforeOpen(String file) {
                    Log.v("ReaderTest", "before open " + file);
                }

                @Override
                public void onDownloadComplete(CAJObject handle) {
                    Log.v("ReaderTest", "onDownloadComplete " + handle.getFileName());
                }

                @Override
                public void onDownload(CAJObject handle, int totalsize, int cursize) {
                    Log.v("ReaderTest", "onDownload " + cursize + "/" + totalsize + " " + handle.getFileName());
                }
            });
        } else {
            CAJReaderManager.Instance().open(file, 3,
                    512, password, new OpenListener() {
                        @Override
                        public void onOpenFailed(CAJObject handle) {
                            if (handle != null)
                                Log.d(TAG, "onOpenFailed " + handle.getFileName() + " with " + handle.getErrorCode());
                            handler.sendMessage(handler.obtainMessage(OPEN_FAILED, handle));
                        }

                        @Override
                        public void onOpenSuccess(CAJObject handle) {
                            Log.d(TAG, "onOpenSuccess " + handle.getFileName());
                            handler.sendMessage(handler.obtainMessage(START_READER_ACTIVITY, handle));
                        }

                        @Override
                        public void onBeforeOpen(String file) {
                            Log.d(TAG, "before open " + file);
                        }

                        @Override
                        public void onDownloadComplete(CAJObject handle) {
                            Log.d(TAG, "onDownloadComplete " + handle.getFileName());
                        }

                        @Override
                        public void onDownload(CAJObject handle, int totalsize, int cursize) {
                            Log.d(TAG, "onDownload " + cursize + "/" + totalsize + " " + handle.getFileName());
                        }
                    });
        }
    }

    /**
     * Created with the no-argument constructor, so messages run on the Looper of the thread that
     * constructs CAJManager, normally through getInstance.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_READER_ACTIVITY:
                    // Kept so the paged reader's click listener can read isOpenTraslate later.
                    curHandle = (CAJObject) msg.obj;
                    new CommentObject();
                    new ShareObject();

                    // Checks EPUB first, then Doc, and otherwise uses the paged reader. The EPUB
                    // and paged readers receive the bookmark path <note dir>/<name>.xml.
                    if (curHandle.isEpub()) {
                        final String bookmarkpath = getNotePath() + "/" + curHandle.getName() + notefilename;
                        CAJReaderManager.Instance().startEpubReaderActivity(mContext, curHandle, curHandle.getName(),
                                true, bookmarkpath, true, 0);
                    } else {
                        if (curHandle.isDoc()) {
                            CAJReaderManager.Instance().startDocReaderActivity(mContext, curHandle,
                                    curHandle.getName(), "",
                                    0);
                        } else {
                            final String bookmarkpath = getNotePath() + "/" + curHandle.getName() + notefilename;

                            // The paged reader also receives a note file beside the document
                            // (<path name>.xml). Its click listener assumes mContext is a
                            // PageRender_Pad and adds a view carrying the translate flag.
                            CAJReaderManager.Instance().startReaderActivity1(mContext, curHandle, curHandle.getName(),
                                    "1234567", true, bookmarkpath, curHandle.getPathName() + notefilename, 0, 1, true, 0,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ((PageRender_Pad) mContext).addView("f", "1", true, bookmarkpath, 0, 1, curHandle.isOpenTraslate);
                                        }
                                    });
                        }
                    }

                    break;
                case OPEN_FAILED:   //文档打开失败
                    MyLog.Log("closeclose6");

                    CAJObject caj = (CAJObject) msg.obj;
                    // Closes the failed handle, which may be null, then shows a short failure
                    // toast on the activity from the last openFile call.
                    CAJReaderManager.Instance().close(caj);
                    Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private MyThemeManager myth = new MyThemeManager();
    private MyPublicNote publicNote = new MyPublicNote();
    private EpubMyPublicNote epubpublicNote = new EpubMyPublicNote();
    private MyShareListener shareListener = new MyShareListener();
    private ImplHomeFragment implHomeFragment = new ImplHomeFragment();

    /**
     * Five themes: indexes 0-3 read the default arrays, and any index of 4 or more uses the single
     * custom slot. The selection is held only in memory and starts at 0.
     */
    public class MyThemeManager extends ThemeManager {

        @Override
        public int getSelected() {
            return selected;
        }

        @Override
        public void setSelected(int index) {
            selected = index;
        }

        int selected = 0;//白天模式

        @Override
        public int getBackgroundColor(int index) {
            // ORing with 0xff000000 forces full alpha onto the stored RGB values, e.g. index 3
            // stores 0 and yields 0xff000000. Negative indexes throw.
            return (index < 4 ? default_theme_background[index] : current_custom_theme_background) | 0xff000000;
        }

        @Override
        public int getTextColor(int index) {
            return (index < 4 ? default_theme_text[index]
                    : getCurrent_custom_theme_text) | 0xff000000;
        }

        @Override
        public void showSettings(Activity mContext) {

        }

        @Override
        public String getThemeName(int index) {
            // Every index past 3 shares the custom theme name at slot 4.
            return index < 4 ? theme_name[index] : theme_name[4];
        }

        @Override
        public int getThemeCount() {
            return 5;
        }

        int[] default_theme_background = new int[]{16316666,
                16117722, 12643782, 0x0000};
        int[] default_theme_text = new int[]{0, 0, 0, 11842740};  //黑白灰色
        int current_custom_theme_background = 12643782;
        int getCurrent_custom_theme_text = 0;
        String[] theme_name = new String[]{"白茶", "珍珠", "护眼", "黑暗", "自定义"};
    }

    /**
     * PDF note listener: every note is reported as unpublished and not publishable, count is the
     * constant 99, and the note config comes from the pdf section of the app config.
     */
    public class MyPublicNote extends PublicNoteListener {

        @Override
        public void show(final Activity mContext, final View backView,
                         final String filename, final String id) {

        }

        @Override
        public boolean isPublished(String fileName, String noteid) {
            return false;
        }

        @Override
        public int count(String id) {
            return 99;
        }

        @Override
        public List<NoteConfigBean> getConfig() {
            return ConfigApp.getDicConfigBean().getPdffunctionconfig().getNoteconfig();
        }

        @Override
        public boolean canPublish(String fileName) {
            return false;
        }

        @Override
        public void putQuestion(Activity mContext, String filename,
                                Object note, OnResultListener result) {

        }

        @Override
        public void publish(Activity mContext, String filename,
                            Object note, OnResultListener result) {

        }

        @Override
        public void delete(String filename, Object note,
                           OnResultListener result) {

        }

    }

    /**
     * Behaves like MyPublicNote, but reads its note config from the epub section of the app
     * config.
     */
    public class EpubMyPublicNote extends EpubPublicNoteListener {
        @Override
        public void show(final Activity mContext, final View backView,
                         final String filename, final String id) {
        }

        @Override
        public boolean isPublished(String filename, String noteid) {
            return false;
        }

        @Override
        public int count(String id) {
            return 99;
        }

        @Override
        public boolean canPublish(String filename) {
            return false;
        }

        @Override
        public void putQuestion(Activity mContext, String filename,
                                Object note, OnResultListener result) {
        }

        @Override
        public void publish(Activity mContext, String filename,
                            Object note, OnResultListener result) {

        }

        @Override
        public void delete(String filename, Object note,
                           OnResultListener result) {

        }

        @Override
        public List<NoteConfigBean> getConfig() {
            return ConfigApp.getDicConfigBean().getEpubfunctionconfig().getNoteconfig();
        }
    }


    /**
     * Shares files, plain text and bitmaps; of the can* checks, only canShareImage returns true,
     * and object sharing returns false.
     */
    public class MyShareListener extends ShareListener {

        @Override
        public boolean share(Activity activity, View refrerView, File file, String title) {
            CajFileUtils.shareFile(activity, file.getPath());
            return true;
        }

        @Override
        public boolean share(Activity activity, View refrerView, String setText, String title) {
            // The text goes in EXTRA_TEXT of a text/plain ACTION_SEND, shown through a chooser
            // titled with title.
            Intent share_intent = new Intent(Intent.ACTION_SEND);
            share_intent.setType("text/plain");
            share_intent.putExtra(Intent.EXTRA_TEXT, setText);
            activity.startActivity(Intent.createChooser(share_intent, title));
            return true;
        }

        @Override
        public boolean share(Activity activity, View refrerView, Object sharecomment, String title) {
            return false;
        }

        @Override
        public boolean share(Activity activity, View refrerView, Bitmap bitmap, String title) {
            Application app = CAJManager.getmApplication();
            // The bitmap is written to a randomly named 16-character .png in the internal cache
            // dir so that FileProvider can expose it.
            File thumbFile = new File(app.getCacheDir(),
                    GeneralUtil.randomString(16) + ".png");
            if (ScreenShot.savePicture(bitmap, thumbFile)) {
                if (thumbFile.exists()) {
                    Intent share_intent = new Intent();
                    share_intent.setAction(Intent.ACTION_SEND);
                    // The authority must match the provider declared by the app; the content URI
                    // is sent, not a file path.
                    Uri apkUri = FileProvider.getUriForFile(CAJManager.getmApplication(), "com.drarorel.android.cajviewer.fileprovider", thumbFile);
                    share_intent.putExtra(Intent.EXTRA_STREAM, apkUri);
                    share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share_intent.setType("image/png");
                    Intent intent = Intent.createChooser(share_intent, "分享文件");
                    // The chooser is started from the Application context, so NEW_TASK is
                    // required. The read grant is set on both intents so the chosen app can open
                    // the URI.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    CAJManager.getmApplication().startActivity(intent);
                } else
                    Toast.makeText(CAJManager.getmApplication(), "分享文件不存在", Toast.LENGTH_SHORT).show();
            }
            // Returns true even when savePicture fails and nothing is shared.
            return true;
        }

        @Override
        public boolean canShare(String filename) {
            return false;
        }

        @Override
        public boolean canShareFile(String filename) {
            return false;
        }

        @Override
        public boolean canShareNote(String filename) {
            return false;
        }

        @Override
        public boolean canShareImage(String filename) {
            return true;
        }

    }

    /**
     * Activity from the most recent openFile call; null before the first call.
     */
    public Activity getmActivity() {
        return mContext;
    }
}
