/*
 * Opens, tracks and closes documents for the reader screens, and relays native ReaderExLib events
 * to them. Open requests go into a locked queue and run on a cached thread pool, which opens each
 * file through WordUtil, EpubBase or the native reader according to its extension and stores the
 * result in openedFiles under the requested name. Native callbacks arrive through readermsg, are
 * matched to an open object by file handle, and reach PageRender only for mCurOpenedHandle, which
 * the start methods set and onReaderActivityResult clears. A Timer posts to a Handler so download
 * progress is reported, and closes are posted to that same Handler. init must run first: it
 * unpacks bundled resources, registers the callback, initialises the native library and starts the
 * timer, and shutdown reverses these steps.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.drarorel.android.cajreader.ms.WordUtil;
import com.drarorel.android.cajreader.note.AnnotationObject;
import com.drarorel.android.cajreader.note.Bookmark;
import com.drarorel.android.cajreader.pageview.CacheQueue;
import com.drarorel.android.cajreader.utils.DownloadUtility;
import com.drarorel.android.cajreader.utils.SharedPreferencesUtils;
import com.drarorel.android.component.EpubBase;
import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.Manager;
import com.drarorel.android.cajviewer.activity.WebViewActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CAJReaderManager extends Manager {
    private static final String TAG = "CAJReaderManager";

    /**
     * Message codes for handler are chained from 1, giving PEEK_MESSAGE 1, REFRESH_ALL_DOWNLOAD 2
     * and CLOSE_FILE 3; a new code should extend the chain so the codes stay distinct.
     */
    private static final int PEEK_MESSAGE = 1;

    private static final int REFRESH_ALL_DOWNLOAD = PEEK_MESSAGE + 1;

    private static final int CLOSE_FILE = REFRESH_ALL_DOWNLOAD + 1;

    /**
     * Assigned by the constructor, so Instance() returns the most recently constructed manager, or
     * null before one is built.
     */
    private static CAJReaderManager ourInstance;

    /**
     * Holds open documents keyed by the exact name passed to open, before any cnki: to http:
     * rewrite, and each value is a CAJObject; the methods that scan or change the map take
     * mMapLock first.
     */
    private Map<String, Object> openedFiles = new HashMap<String, Object>();

    private Lock mMapLock = new ReentrantLock();

    private DownloadUtility mDownloadUtil = new DownloadUtility();

    private static boolean mIsEInk = false; // 是否使用电子墨水屏

    /**
     * This is the only object whose native messages and page images are forwarded to PageRender;
     * the start methods set it and onReaderActivityResult clears it.
     */
    private CAJObject mCurOpenedHandle = null;

    /**
     * The twelve-argument startReaderActivity1 appends to this list on every call, so repeated
     * calls add the same object again.
     */
    private List<CAJObject> mListOpenedHandle = new ArrayList<CAJObject>();

    public Context context;

    /**
     * Guards both mOpenUrlQueue and mOpeningList, so a name can never be queued while it is being
     * opened.
     */
    private Lock mOpenUrlQueueLock = new ReentrantLock();

    private Queue<OpenFileParam> mOpenUrlQueue = new LinkedList<OpenFileParam>();

    /**
     * Holds names taken off the queue whose open is still running; add2Queue refuses these names,
     * so the same file is not opened twice at once.
     */
    private List<String> mOpeningList = new ArrayList<String>();

    /**
     * Keeps the last SetPageImageCache arguments so that ResetPageImageCache can re-enable the
     * native draw cache with the same limits after wiping the directory.
     */
    private static long maxMemCacheSize_ = 0, maxMemCacheItem_ = 0;

    private static String cacheDir_ = null;

    private static long maxDiskCacheSize_ = 0;

    private static long maxDiskCacheItem_ = 0;

    private File mCacheDir;

    private DataSetListener mListener;

    public static final String Note_ACTION_ADD = "add";

    public static final String Note_ACTION_DELETE = "delete";

    public static final String Note_ACTION_MODIFY = "modify";

    private CustomToolbarListener mSetButtonStatus;

    public static enum CUSTOM_TOOLBAR_RES {
        TOP_TOOLBAR, BOTTOM_TOOLBAR, BOTTOM_TOOLBAR1, BOTTOM_TOOLBAR2, MENU_MORE,
        EPUB_TOP_TOOLBAR, EPUB_BOTTOM_TOOLBAR, EPUB_BOTTOM_TOOLBAR1, EPUB_BOTTOM_TOOLBAR2, EPUB_MENU_MORE,
    }

    /**
     * Receives native callbacks once init registers it; each callback maps the native file handle
     * back to a CAJObject through getObjectFromHandle, and the event is dropped when no open file
     * matches.
     */
    ReaderMessageObj readermsg = new ReaderMessageObj(new ReaderMessageObj.ReaderMessageListener() {
        @Override
        public void onReaderMessage(final int msgType, final long fid, final int key) {
            Log.d(TAG, "onReaderMessage");
            CAJObject object = null;
            object = getObjectFromHandle(fid);
            if (object != null) {
                if (mCurOpenedHandle == object) { // 只把打开文件的消息传送过去
                    PageRender.ReaderMessage(fid, msgType, key);
                }
                // Message type 8 triggers onDownloadComplete for any open file, not just the
                // current one. The sent-complete flag makes the callback fire at most once per
                // object, because refreshAllDownload and OpenThread.run can also send it.
                if (8 == msgType) {
                    if (object.getOpenListener() != null && !object.isSendComplleteMessage()) {
                        object.setSendCompleteMessaeg();
                        object.getOpenListener().onDownloadComplete(object);
                    }
                }
            }
        }

        @Override
        public void onReaderMessage(final int msg, final String path) {
            Log.d(TAG, "onReaderMessage1");
        }

        @Override
        public void onPageImageComing(final long fid, final int pageno, final int scale, final int left,
                final int top, final int right, final int bottom, final int width, final int height,
                final int[] data) {
            System.out.println("onPageImageComing:" + pageno);
            Log.d(TAG, "onPageImageComing");
            System.out.println(Thread.currentThread().getName() + "ssssss");
            CAJObject object = null;
            object = getObjectFromHandle(fid);
            if (object != null) {
                if (mCurOpenedHandle == object) {
                    // Wraps the pixel array in a PixmapObject tagged with page and scale, but only
                    // for the current file; images for other open documents are discarded.
                    PixmapObject pixmap = new PixmapObject();
                    pixmap.SetPixmap2(data, width, height);
                    pixmap.setPageAndScale(pageno, scale);
                    PageRender.onPageImageComing(object, pageno, scale, left, top, right, bottom, height,
                            width, pixmap);
                }
            }
        }

        @Override
        public int onPPIJobCheck(final long fid, final int pageno, final int scale, final int left,
                final int top, final int right, final int bottom, final int re) {
            Log.d(TAG, "onPPIJobCheck");
            CAJObject object = null;
            object = getObjectFromHandle(fid);
            // Returns PageRender's result for any open file, and 0 when the handle matches no
            // entry.
            if (object != null) {
                return PageRender.PPIJobCheck(fid, pageno, scale, left, top, right, bottom, re);
            } else {
                return 0;
            }
        }
    });

    public interface DataSetListener {
        void invalidate();
    }

    public interface CustomToolbarListener {
        void setButtonStatus(View view);
    }

    /**
     * checkResFiles requires each of these names to exist and be non-empty under data/Resource;
     * adding a name here forces a fresh unpack on any install that lacks it.
     */
    private String[] lib_resource = {
            "Adobe-CNS1.bin",
            "Adobe-GB1.bin",
            "Adobe-Japan1.bin",
            "Adobe-Korea1.bin",
            "fonts.bin"
    };

    /**
     * The get*Resid getters return these arrays, the plain set for regular documents and the
     * e-prefixed set for EPUB.
     */
    private int[] top_toolbar_resid;

    private int[] bottom_toolbar_resid;

    private int[] bottom_toolbar_resid1;

    private int[] bottom_toolbar_resid2;

    private int[] more_menu_resid;

    private int[] etop_toolbar_resid;

    private int[] ebottom_toolbar_resid;

    private int[] ebottom_toolbar_resid1;

    private int[] ebottom_toolbar_resid2;

    private int[] emore_menu_resid;

    /**
     * Returns the manager set by the last constructor call; it is null until one is created.
     */
    public static CAJReaderManager Instance() {
        return ourInstance;
    }

    /**
     * Each construction replaces the shared instance and creates a new cached pool, which shutdown
     * later stops with shutdownNow; the pool adds threads as concurrent opens need them.
     */
    public CAJReaderManager() {
        ourInstance = this;
        mThreadPool = Executors.newCachedThreadPool();
    }

    public List<CAJObject> getmListOpenedHandle() {
        return mListOpenedHandle;
    }

    public void setmListOpenedHandle(List<CAJObject> mListOpenedHandle) {
        this.mListOpenedHandle = mListOpenedHandle;
    }

    public CAJObject getCurOpenedHandle() {
        return mCurOpenedHandle;
    }

    public void setCurOpenedHandle(CAJObject mCurOpenedHandle) {
        this.mCurOpenedHandle = mCurOpenedHandle;
    }


    public static boolean IsEInk() {
        return mIsEInk;
    }

    public static void SetEInk(boolean isEInk) {
        mIsEInk = isEInk;
    }


    /**
     * Writes straight into CacheQueue's static settings, so the values apply to every page view
     * created afterwards; a later SetPageImageCache with memory limits overrides maxCacheObj to
     * 10.
     */
    public static void SetPageCache(int maxCacheObj, int DISK_CACHE_SIZE, int CACHE_TIME) {
        CacheQueue.maxCacheObj = maxCacheObj;
        CacheQueue.DISK_CACHE_SIZE = DISK_CACHE_SIZE;
        CacheQueue.CACHE_TIME = CACHE_TIME;
    }

    public static void SetPageImageCache(long maxMemCacheSize, long maxMemCacheItem,
                                         String cacheDir, long maxDiskCacheSize, long maxDiskCacheItem) {

        maxDiskCacheItem_ = maxDiskCacheItem;

        maxDiskCacheSize_ = maxDiskCacheSize;

        cacheDir_ = cacheDir;

        maxMemCacheItem_ = maxMemCacheItem;

        maxMemCacheSize_ = maxMemCacheSize;

        ReaderExLib.EnableDrawCache(maxMemCacheSize, maxMemCacheItem, cacheDir, 1, maxDiskCacheSize,
                maxDiskCacheItem);

        // Memory caching needs both limits to be positive. In that case page views stop using
        // CacheQueue's disk cache and keep at most 10 objects, and PageRender uses the native
        // cached images. With either limit at zero, CacheQueue keeps whatever SetPageCache set.
        if (maxMemCacheSize > 0 && maxMemCacheItem > 0) {
            CacheQueue.enableDiskCache = false;
            CacheQueue.maxCacheObj = 10;
            PageRender.mUsePageCacheImage = true;
        }
    }

    /**
     * Always resets the native image cache. The directory is wiped and the draw cache re-enabled
     * with the remembered limits only when an earlier SetPageImageCache supplied a directory.
     */
    public static void ResetPageImageCache() {
        ReaderExLib.ResetImageCache(); // 重置图片缓冲
        if (cacheDir_ != null) {
            DeleteRecursive(new File(cacheDir_));
            ReaderExLib.EnableDrawCache(maxMemCacheSize_, maxMemCacheItem_, cacheDir_, 1,
                    maxDiskCacheSize_, maxDiskCacheItem_);
        }
    }

    /**
     * Clears the native image cache and then PageRender's own cache; unlike ResetPageImageCache,
     * the disk folder is left in place.
     */
    public static void ClearPageRenderImageCache() {
        ReaderExLib.ClearImageCache(false);
        PageRender.clearCache();
    }

    public static String CreateRequest(Context context, String url, long cacheid) {
        return ReaderExLib.CreateRequest(context, url, cacheid);
    }

    /**
     * Stored statically on PageRender, so the limit applies to every reader screen opened
     * afterwards.
     */
    public static void SetMaxScale(float max_scale) {
        PageRender.maxScale = max_scale;
    }

    /**
     * The native side gets the low and high bytes exchanged, the middle byte kept and the top byte
     * dropped, so 0xFF112233 becomes 0x00332211, while PageRender keeps the unchanged value.
     */
    public void setBkColor(int color) {
        // 交换红蓝分量
        ReaderExLib.SetBkColor((color & 0xff) << 16 | (color & 0xff00) | ((color & 0xff0000) >> 16));
        PageRender.mBackgroundColor = color;
    }

    /**
     * Replaces any object already stored under the same name; the lock keeps the map consistent
     * with lookups running on other threads.
     */
    private void addToMap(String filename, CAJObject object) {
        mMapLock.lock();
        openedFiles.put(filename, object);
        mMapLock.unlock();
    }

    /**
     * Scans linearly, comparing native file handles. The object is reset to null after each
     * mismatch, so a failed scan, or an empty map, returns null rather than the last entry
     * visited.
     */
    private CAJObject getObjectFromHandle(long fid) {
        CAJObject object = null;
        mMapLock.lock();
        for (Map.Entry<String, Object> entry : openedFiles.entrySet()) {
            object = (CAJObject) entry.getValue();
            if (object.getFileHandle() == fid) {
                break;
            } else {
                object = null;
            }
        }
        mMapLock.unlock();
        return object;
    }

    public CAJObject getObjectFromFileName(String filename) {
        CAJObject object = null;
        mMapLock.lock();
        try {
            if (filename.startsWith("http://") || filename.startsWith("HTTP://")
                    || filename.startsWith("cnki://") || filename.startsWith("CNKI://")) {
                object = (CAJObject) openedFiles.get(filename);
            }
            else {
                for (Map.Entry<String, Object> entry : openedFiles.entrySet()) {
                    object = (CAJObject) entry.getValue();
                    if (object.getPathName().compareTo(filename) == 0) {
                        break;
                    } else {
                        object = null;
                    }
                }
            }
        } finally {
            mMapLock.unlock();
        }
        return object;
    }

    public static void SetBaseFont(String fontdir, int fontsize) {
        ReaderExLib.SetBaseFontEx(fontdir, fontsize);
    }

    /**
     * Accepts only a 32-character key; a null, empty, shorter or longer key returns false and
     * reaches neither ReaderExLib nor EpubBase. The EPUB side receives the key's bytes in the
     * platform default charset.
     */
    public static boolean SetKey(String key) {
        if (TextUtils.isEmpty(key) || key.length() != 32) {
            return false;
        }
        ReaderExLib.SetKey(key);
        if (EpubBase.getInstance() != null) {
            EpubBase.getInstance().setKey(key.getBytes());
        }
        return true;
    }

    /**
     * Returns true, meaning resources must be unpacked, unless res.ver exists and its first line
     * parses to a number of at least version. For example, stored 12 with version 13 gives true
     * and stored 13 gives false. An unreadable or non-numeric file also gives true.
     */
    private boolean newResVersion(Context context, int version) {
        File verFile = new File(context.getDir("data", Context.MODE_PRIVATE).getAbsolutePath() + "/res.ver");
        if (!verFile.exists()) {
            return true;
        }
        try {
            FileReader fileReader = new FileReader(verFile);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String ver = bufferedReader.readLine();
            bufferedReader.close();
            fileReader.close();
            if (!TextUtils.isEmpty(ver) && Integer.parseInt(ver) >= version) {
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Stores the version as a bare decimal line in the file that newResVersion reads. Write errors
     * are ignored, so the old or missing file stays in place and decides the next check.
     */
    private void writeResVersion(Context context, int version) {
        File verFile = new File(context.getDir("data", Context.MODE_PRIVATE).getAbsolutePath() + "/res.ver");
        try {
            FileWriter fw = new FileWriter(verFile);
            BufferedWriter bw = new BufferedWriter(fw);
            String verstr = Integer.toString(version);
            bw.write(verstr, 0, verstr.length());
            bw.close();
            fw.close();
        } catch (IOException e) {
        }
    }


    /**
     * Deletes the children before the directory itself, because File.delete fails on a non-empty
     * directory. The boolean from delete is ignored, so a partial removal is not reported.
     */
    private static void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File child : files) {
                    DeleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Passes only when every lib_resource name is listed with non-zero length and
     * cajfonts/HGHT_CNKI.ttf exists and is non-empty; any missing or empty file returns false, so
     * updateRes unpacks everything again.
     */
    private boolean checkResFiles(File resFileDir) {
        List<String> files = Arrays.asList(resFileDir.list());
        for (String libRes : lib_resource) {
            if (!files.contains(libRes)) {
                return false;
            }
            File resFile = new File(resFileDir, libRes);
            if (resFile.length() == 0) {
                // empty resource file. remove it and get again
                return false;
            }
        }
        File font = new File(resFileDir, "cajfonts/HGHT_CNKI.ttf");
        return font.exists() && font.length() != 0;
    }

    /**
     * version falls back to 0 when the package lookup fails. Unpacking happens when the Resource
     * directory is missing, res.ver is older or unreadable, or checkResFiles finds a gap. The old
     * directory is removed first, so no stale files survive the new unpack.
     */
    private void updateRes(Context context) {
        PackageManager manager = context.getPackageManager();
        int version = 0;
        try {
            version = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        File resFileDir = new File(context.getDir("data", Context.MODE_PRIVATE).getAbsolutePath() + "/Resource");
        boolean copy;
        if (!resFileDir.exists() || newResVersion(context, version)) {
            copy = true;
        } else {
            copy = !checkResFiles(resFileDir);
        }
        if (copy) {
            DeleteRecursive(resFileDir);
            AssetFileDescriptor reszipfd = context.getResources().openRawResourceFd(R.raw.resource);
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = reszipfd.createInputStream();
                File channelFile = new File(context.getDir("tmp", Context.MODE_PRIVATE), "resource.zip");
                fos = new FileOutputStream(channelFile);
                //从输入流读取字节，读进字节数组
                byte[] resbuf = new byte[(int) reszipfd.getLength()];
                // The buffer is sized from the raw resource's declared length and filled by a
                // single read. It is then written to tmp/resource.zip for ReaderExLib.UnZip, which
                // extracts the Resource/ entries into data/Resource.
                fis.read(resbuf);
                fos.write(resbuf);
                fis.close();
                fos.close();
                ReaderExLib.UnZip(channelFile.getAbsolutePath(),
                        "Resource/",
                        context.getDir("data", Context.MODE_PRIVATE).getAbsolutePath() + "/Resource");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The streams are already closed on success; closing them again here covers the
                // exception path, and errors from close are ignored.
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                }
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                }
            }
            // Runs after the try block, so the version is recorded even if copying threw; later
            // starts then rely on checkResFiles to catch missing or empty files.
            writeResVersion(context, version);
        }
    }

    /**
     * Must run before open, the start methods and shutdown, which cancels the timer created here;
     * it always returns true. The notify callback is registered before ReaderExLib.Init, and
     * resources are unpacked into data/Resource before Init receives the data directory.
     */
    public boolean init(Context context, String documentPath,
                        String logPath, int logLevel,
                        String[] fontPath) {
        this.context = context;
        StaticData.init(context, documentPath);
        SharedPreferencesUtils.init(context);
        mCacheDir = context.getExternalCacheDir();

        ReaderExLib.SetNotifyMessageCallback(readermsg);

        Resources r = context.getResources();
        Bookmark.icon = BitmapFactory.decodeResource(r, R.drawable.bookmark);
        AnnotationObject.icon = BitmapFactory.decodeResource(r, R.drawable.annotation);
        long l = System.currentTimeMillis();
        updateRes(context);
        Log.d(TAG, "updateRes" + (System.currentTimeMillis() - l));
        if (logPath != null) {
            ReaderExLib.SetLogPath(logPath, logLevel);
        }
        // Caller font directories come first and /system/fonts is always appended last; the same
        // list goes to both ReaderExLib and EpubBase. A null fontPath leaves only the system
        // directory.
        List<String> lstFontPath = new ArrayList<String>();
        if (fontPath != null) {
            lstFontPath.addAll(Arrays.asList(fontPath));
        }
        lstFontPath.add("/system/fonts");
        String[] jstrings = new String[lstFontPath.size()];
        lstFontPath.toArray(jstrings);
        ReaderExLib.Init(context.getDir("data", Context.MODE_PRIVATE).getAbsolutePath(), jstrings,
                context.getDir("tmp", Context.MODE_PRIVATE).getAbsolutePath());
        ReaderExLib.SetSysMetrics1("ForceBackground", 1L);
        ReaderExLib.SetSysMetrics1("ForceBackgroundMinValue", 200L);
        ReaderExLib.SetSysMetrics("DocumentPath", documentPath);
        ReaderExLib.SetSysMetrics1("EnableFontDarken", 1L);
        ReaderExLib.SetSysMetrics1("MaxPredrawThread", 5L);

        if (EpubBase.getInstance() != null) {
            EpubBase.getInstance().init(context, lstFontPath, logLevel);
        }

        // The timer first fires after 1000 ms and then every 500 ms. mUpdateTask posts a refresh
        // only on every fourth counted tick, so progress is reported about every 2 s while files
        // are open.
        this.mUpdateTimer = new Timer();

        mUpdateTimer.schedule(mUpdateTask, 1000, 500);

        return true;
    }

    public void setDocumentPath(String path) {
        ReaderExLib.SetSysMetrics("DocumentPath", path);
    }

    /**
     * Order matters here. The timer is cancelled first, so no refresh is posted while files close.
     * All files are closed before the pool is interrupted and downloads are stopped. The native
     * callback is released just before ReaderExLib.Shutdown.
     */
    public void shutdown(Context context) {
        mUpdateTimer.cancel();
        closeAll();
        mThreadPool.shutdownNow();
        mDownloadUtil.stopAll();
        ReaderExLib.ReleaseNotifyMessageCallback(readermsg);
        ReaderExLib.Shutdown();
    }

    /**
     * Returns a folder under the external cache directory captured in init; OpenThread passes it
     * to WordUtil for DOC and DOCX files.
     */
    public File getDocCacheFile() {
        return new File(mCacheDir, "word2html");
    }

    /**
     * Returns silently on a null or empty name or a null listener. A name already in openedFiles
     * is answered at once on the calling thread, with onOpenSuccess or onOpenFailed depending on
     * isOpened, and no reopen is tried. Otherwise the request is queued and a task runs it on the
     * pool, so the callbacks then come from a pool thread.
     */
    public void open(String filename, OpenListener openListener) {
        if (filename == null || filename.length() == 0 || openListener == null) {
            return;
        }
        CAJObject openedObject = getObjectFromFileName(filename);
        if (openedObject != null) {
            if (openedObject.isOpened()) {
                if (openListener != null) {
                    openListener.onOpenSuccess(openedObject);
                }
            } else {
                if (openListener != null) {
                    openListener.onOpenFailed(openedObject);
                }
            }
            return;
        }
        OpenThread openThread = new OpenThread();
        openThread.openUrl(filename, openListener);
        try {
            // Each task polls one request from the shared queue, which is not necessarily the one
            // just queued. A duplicate request adds no entry, so one of the tasks finds the queue
            // empty and ends. If execute throws, as after shutdown, the listener gets onOpenFailed
            // with null.
            mThreadPool.execute(openThread); // 真正打开文件
        } catch (Exception e) {
            if (openListener != null) {
                CAJObject object = null;
                openListener.onOpenFailed(object);
            }
        }
    }

    /**
     * Follows the same flow as open(String, OpenListener) but carries cam, block and pwd to
     * OpenThread; filename must be non-null because getObjectFromFileName calls startsWith on it.
     */
    public void open(String filename, int cam, int block, String pwd,
                     OpenListener openListener) {
        CAJObject openedObject = getObjectFromFileName(filename);
        if (openedObject != null) {
            if (openedObject.isOpened()) {
                if (openListener != null) {
                    openListener.onOpenSuccess(openedObject);
                }
            } else {
                if (openListener != null) {
                    openListener.onOpenFailed(openedObject);
                }
            }
            return;
        }
        OpenThread openThread = new OpenThread();
        openThread.openUrl(filename, cam, block, pwd, openListener);
        try {
            mThreadPool.execute(openThread); // 真正打开文件
        } catch (Exception e) {
            if (openListener != null) {
                CAJObject object = null;
                openListener.onOpenFailed(object);
            }
        }
    }


    /**
     * Sets mCurOpenedHandle even for EPUB objects, so native messages are routed to them, but
     * starts PageRender only for non-EPUB documents; nothing happens for a null or unopened
     * object.
     */
    public void startReaderActivity(Activity activity, CAJObject obj, String title, boolean enableShowNote,
                                    String extraNoteUrl, int lastReadPage, int pageMode, boolean blockIntoStandBy, int requestCode) {

        if (obj == null || !obj.isOpened()) {
            return;
        }

        mCurOpenedHandle = obj;
        if (!obj.isEpub()) {
            Intent intent = new Intent(activity, PageRender.class);
            intent.putExtra("Title", title);
            intent.putExtra("EnableNote", enableShowNote);
            intent.putExtra("NotePath", extraNoteUrl);
            intent.putExtra("LastReadPage", lastReadPage);
            intent.putExtra("LastPageMode", pageMode);
            intent.putExtra("BlockIntoStandby", blockIntoStandBy);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Delegates with a null click listener, so inside PageRender_Pad this overload starts nothing.
     */
    public void startReaderActivity1(Activity activity, CAJObject obj, String title, String fileId, boolean enableShowNote,
                                     String extraNoteUrl, String autoXml, int lastReadPage, int pageMode, boolean blockIntoStandBy, int requestCode) {
        startReaderActivity1(activity, obj, title, fileId, enableShowNote, extraNoteUrl, autoXml,
                lastReadPage, pageMode, blockIntoStandBy, requestCode, null);
    }

    /**
     * Besides setting the current handle, appends obj to mListOpenedHandle on every call. Inside
     * an activity whose simple class name is PageRender_Pad, no new activity starts; the given
     * click listener is invoked with a null view instead. ReScale true is sent only on the Intent
     * path.
     */
    public void startReaderActivity1(Activity activity, CAJObject obj, String title, String fileId, boolean enableShowNote,
                                     String extraNoteUrl, String autoXml, int lastReadPage, int pageMode, boolean blockIntoStandBy, int requestCode, View.OnClickListener onClick) {

        if (obj == null || !obj.isOpened()) {
            return;
        }

        mCurOpenedHandle = obj;
        mListOpenedHandle.add(obj);
        if (!obj.isEpub()) {
            if (activity.getClass().getSimpleName().equals("PageRender_Pad")) {
                if (onClick != null) {
                    onClick.onClick(null);
                }
            }
            else {
                Intent intent = new Intent(activity, PageRender.class);
                intent.putExtra("Title", title);
                intent.putExtra("EnableNote", enableShowNote);
                intent.putExtra("NotePath", extraNoteUrl);
                intent.putExtra("AutoXML", autoXml);
                intent.putExtra("LastReadPage", lastReadPage);
                intent.putExtra("LastPageMode", pageMode);
                intent.putExtra("BlockIntoStandby", blockIntoStandBy);
                intent.putExtra("FileID", fileId);
                intent.putExtra("ReScale", true);
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * The caller builds the Intent; this method only sets the current handle, with no check of the
     * document type.
     */
    public void startReaderActivity1(Activity activity, CAJObject obj, Intent intent, int requestCode) {

        if (obj == null || !obj.isOpened()) {
            return;
        }
        mCurOpenedHandle = obj;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Expects EpubBase.getInstance() to be non-null whenever obj.isEpub() is true, since newIntent
     * is called on it without a check.
     */
    public void startEpubReaderActivity(Activity activity, CAJObject obj, String title, boolean enableShowNote,
                                        String extraNoteUrl, boolean blockIntoStandBy, int requestCode) {
        if (obj == null || !obj.isOpened()) {
            return;
        }

        mCurOpenedHandle = obj;
        if (obj.isEpub()) {
            Intent intent = EpubBase.getInstance().newIntent(activity, obj.getBook(), extraNoteUrl);
            intent.putExtra("Title", title);
            intent.putExtra("EnableNote", enableShowNote);
            intent.putExtra("NotePath", extraNoteUrl);
            intent.putExtra("BlockIntoStandby", blockIntoStandBy);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Same as startEpubReaderActivity, adding the paragraph to resume at and the file id.
     */
    public void startEpubReaderActivity1(Activity activity, CAJObject obj, String title, String fileId,
                                        boolean enableShowNote, String extraNoteUrl, int lastReadPara,
                                        boolean blockIntoStandBy, int requestCode) {
        if (obj == null || !obj.isOpened()) {
            return;
        }

        mCurOpenedHandle = obj;
        if (obj.isEpub()) {
            Intent intent = EpubBase.getInstance().newIntent(activity, obj.getBook(), extraNoteUrl);
            intent.putExtra("Title", title);
            intent.putExtra("EnableNote", enableShowNote);
            intent.putExtra("NotePath", extraNoteUrl);
            intent.putExtra("LastReadPara", lastReadPara);
            intent.putExtra("BlockIntoStandby", blockIntoStandBy);
            intent.putExtra("FileID", fileId);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Passes action and data through newIntentEx; unlike the other EPUB launchers, it sends no
     * BlockIntoStandby extra.
     */
    public void startEpubReaderActivity2(Activity activity, CAJObject obj, String title, String fileId,
                                         boolean enableShowNote, String extraUrl, String action, Object data, int requestCode) {
        if (obj == null || !obj.isOpened()) {
            return;
        }

        mCurOpenedHandle = obj;
        if (obj.isEpub()) {
            Intent intent = EpubBase.getInstance().newIntentEx(activity, obj.getBook(), extraUrl, action, data);
            intent.putExtra("Title", title);
            intent.putExtra("EnableNote", enableShowNote);
            intent.putExtra("NotePath", extraUrl);
            intent.putExtra("FileID", fileId);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opens the HTML produced by WordUtil in WebViewActivity. Only objects with isDoc true launch
     * anything, though the current handle is set in every case.
     */
    public void startDocReaderActivity(Activity activity, CAJObject obj, String title, String fileId, int requestCode) {
        if (obj == null || !obj.isOpened()) {
            return;
        }
        mCurOpenedHandle = obj;
        if (obj.isDoc()) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("INTENT_TITLE", title);
            intent.putExtra("FileID", fileId);
            intent.putExtra("url", "file:///" + obj.getWordUtil().htmlPath);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Both arguments are ignored. Clearing the handle stops native messages and page images from
     * reaching PageRender until another start method runs.
     */
    public void onReaderActivityResult(int resultCode, Intent data) {
        mCurOpenedHandle = null;
    }

    /**
     * Removes the first map entry holding this exact object, compared by identity, then closes the
     * object after releasing the lock; a handle that is not in the map is still closed.
     */
    public void close(CAJObject handle) {
        if (handle == null) {
            return;
        }
        mMapLock.lock();
        Iterator<Map.Entry<String, Object>> it = openedFiles.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == handle) {
                it.remove();
                break;
            }
        }
        mMapLock.unlock();
        MyLog.Log("closeclose");
        handle.close();
    }

    /**
     * Checks memory for a 4-byte-per-pixel bitmap before drawing: 600 x 800 needs 1,920,000 bytes,
     * and less available memory returns false. It also returns false when no EpubBase instance
     * exists.
     */
    public static boolean CreateEpubThumbnail(String pathname, int width, int height, String thumbnailpath) {
        Runtime.getRuntime().gc();
        long availmem = GeneralUtil.getAvailMem();
        long need = (long) width * 4 * height;
        Log.d(TAG, "availmem=" + availmem + ", need=" + need);
        Log.d(TAG, "width=" + width + ", height=" + height);
        if (availmem < need) {
            return false;
        }
        if (EpubBase.getInstance() != null) {
            return EpubBase.getInstance().createThumbnail(pathname, width, height, thumbnailpath);
        }
        return false;
    }

    /**
     * Opens the document outside openedFiles, so native callbacks for it find no object. A zero
     * CAM, a zero cardid or a null pwd selects the plain open.
     */
    public static boolean CreateFileThumbnail(String filename,
            int CAM, int cardid, String pwd, float scale, int ppi, String savePath) {
        CAJObject r = null;
        boolean ret = false;

        try {
            Runtime.getRuntime().gc();
            Runtime.getRuntime().gc();

            long availmem = GeneralUtil.getAvailMem();

            if (CAM == 0 || cardid == 0 || pwd == null) {
                r = ReaderExLib.OpenEx(filename, false);
            } else {
                r = ReaderExLib.OpenExPwd(filename, CAM, cardid, pwd, false);
            }
            if ( r == null ) {
                return false;
            }
            if (r.isOpened()) {
                int[] size = ReaderExLib.GetPageSize(r.getFileHandle(), 1);

                // Page size is scaled by scale*ppi/7200 and truncated; for example, a width of
                // 43200 at scale 0.5 and ppi 96 gives 43200*0.5*96/7200 = 288 pixels.
                int width = (int) (size[0] * scale * ppi / 7200.0f);
                int height = (int) (size[1] * scale * ppi / 7200.0f);

                long need = (long) width * 4 * height;

                Log.d(TAG, "availmem=" + availmem + ", need=" + need);
                Log.d(TAG, "width=" + width + ", height=" + height);

                // Draws only when available memory strictly exceeds width*4*height; for example,
                // 288 x 400 needs 460,800 bytes. Page 1 is drawn at zoom 100*scale cast to int, so
                // scale 0.5 passes 50.
                if ( availmem > need) {
                    PixmapObject pxo = ReaderExLib.DrawPageSlice1(
                            r.getFileHandle(), 1, 0, 0, (int)(100*scale), 0, 0,
                            width, height, 0, 0, ppi);
                    if (pxo != null && savePath != null && !savePath.isEmpty()) {
                        // Try-with-resources closes the stream, and ret is set after the block
                        // whether or not a bitmap was available to write, so a true result means
                        // the output file was created.
                        try (FileOutputStream f = new FileOutputStream(savePath)) {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            if (pxo.getBitmapNoMemCheck() != null) {
                                pxo.getBitmapNoMemCheck().compress(
                                        Bitmap.CompressFormat.PNG, 100, bos);
                                bos.writeTo(f);
                            }
                        }
                        ret = true;
                    }
                }
            }
        } catch (OutOfMemoryError err) {
            Log.d(TAG, "OutOfMemoryError");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (r != null && r.isOpened()) {
                MyLog.Log("closeCreateFileThumbnail");
                r.close();
            }
        }
        return ret;
    }

    /**
     * Closes only once isDownloadComplete is true. A file still downloading stays open and in
     * openedFiles, and the close is not retried later.
     */
    private void closeFileProxy(CAJObject handle) {
        if (handle == null) {
            return;
        }
        if (handle.isDownloadComplete()) {
            MyLog.Log("closeclose1");
            close(handle);
        }
    }

    /**
     * Posts the close to handler instead of closing directly, so it runs on the handler's thread
     * in order with refreshAllDownload.
     */
    public void closeFile(CAJObject handle) {
        if (handle != null && CAJObject.class.isInstance(handle)) {
            Message msg = handler.obtainMessage(CLOSE_FILE, handle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Closes every stored object while holding the lock, then empties the map. It is called from
     * shutdown and closes regardless of download state, unlike closeFile.
     */
    private void closeAll() {
        MyLog.Log("closeall");
        mMapLock.lock();
        for (Map.Entry<String, Object> entry : openedFiles.entrySet()) {
            Object value = entry.getValue();
            if (value != null && CAJObject.class.isInstance(value)) {
                ((CAJObject) value).close();
            }
        }
        openedFiles.clear();
        mMapLock.unlock();
    }

    /**
     * This method and the two download methods below forward to the shared DownloadUtility, which
     * shutdown stops with stopAll.
     */
    public DownloadUtility.DownloadJob downloadEpub(String url, String POST,
            boolean forceUpdate, DownloadUtility.DownloadListener listener) {
        return mDownloadUtil.downloadEpub(url, POST, forceUpdate, listener);
    }

    public DownloadUtility.DownloadJob downloadToFile(String url,
            String destFilePath, String POST, boolean forceUpdate,
            DownloadUtility.DownloadListener listener) {
        return mDownloadUtil.downloadToFile(url, destFilePath, POST,
                forceUpdate, listener);
    }

    public DownloadUtility.DownloadJob downloadToStream(String url,
            DownloadUtility.DownloadListener listener) {
        return mDownloadUtil.downloadToStream(url, listener);
    }

    /**
     * Number of timer ticks between progress refreshes; with the 500 ms period set in init, 4
     * ticks is about 2 s.
     */
    private static final int REFRESH_PERIOD = 4;

    private int mTimerCallCount = 0;

    private ExecutorService mThreadPool;

    Timer mUpdateTimer;

    /**
     * Runs on the Timer's own thread, so it only counts ticks and posts REFRESH_ALL_DOWNLOAD, and
     * listeners are called from handler. Ticks with no open files are not counted, so the count
     * resumes where it stopped when files are opened again.
     */
    TimerTask mUpdateTask = new TimerTask() {
        public void run() {
            if (openedFiles.size() <= 0) {
                return;
            }
            mTimerCallCount++;
            if (mTimerCallCount < REFRESH_PERIOD) {
                return;
            }
            handler.sendEmptyMessage(REFRESH_ALL_DOWNLOAD);
            mTimerCallCount = 0;
        }
    };

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
     * the manager; refreshes and closes run there one at a time.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_ALL_DOWNLOAD:
                    refreshAllDownload();
                    break;
                case CLOSE_FILE:
                    CAJObject object = (CAJObject) msg.obj;
                    CAJReaderManager.this.closeFileProxy(object);
                    break;
            }
        };
    };

    /**
     * Listener calls happen while mMapLock is held, which blocks lookups from other threads until
     * they return; exceptions are logged, and the lock is always released in finally.
     */
    private void refreshAllDownload() {
        mMapLock.lock();
        try {
            CAJObject object = null;
            for (Map.Entry<String, Object> entry : openedFiles.entrySet()) {
                Object value = entry.getValue();
                if (value == null || !CAJObject.class.isInstance(value)) {
                    continue;
                }
                object = (CAJObject) value;
                // Only network files that are not EPUB, are opened and have a listener get
                // progress or completion callbacks.
                if (!object.isNetFile() || object.isEpub() || !object.isOpened() || object.getOpenListener() == null) {
                    continue;
                }

                // Requiring the open message means onDownloadComplete never comes before
                // onOpenSuccess, which OpenThread sends before setting that flag; until then,
                // onDownload reports total and current size.
                if (object.isDownloadComplete() && object.isSendOpenMessage()) {
                    if (!object.isSendComplleteMessage()) {
                        object.setSendCompleteMessaeg();
                        object.getOpenListener().onDownloadComplete(object);
                    }
                } else {
                    int totalSize = object.getFileSize();
                    int downloadSize = object.getCurSize();

                    object.getOpenListener().onDownload(object, totalSize, downloadSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mMapLock.unlock();
        }
    }

    public void enableDefaultHyperlinkColor(boolean enable) {
        if (EpubBase.getInstance() != null) {
            EpubBase.getInstance().enableDefaultHyperlinkColor(enable);
        }
    }

    /**
     * Each toolbar getter returns the e-prefixed array for EPUB and the plain array otherwise.
     */
    @Override
    public int[] getTopToolbarResid(boolean isEpub) {
        if (isEpub) {
            return etop_toolbar_resid;
        }
        return top_toolbar_resid;
    }

    @Override
    public int[] getBottomToolbarResid(boolean isEpub) {
        if (isEpub) {
            return ebottom_toolbar_resid;
        }
        return bottom_toolbar_resid;
    }

    @Override
    public int[] getBottomToolbarResid1(boolean isEpub) {
        if (isEpub) {
            return ebottom_toolbar_resid1;
        }
        return bottom_toolbar_resid1;
    }

    @Override
    public int[] getBottomToolbarResid2(boolean isEpub) {
        if (isEpub) {
            return ebottom_toolbar_resid2;
        }
        return bottom_toolbar_resid2;
    }

    @Override
    public int[] getMoreMenuResid(boolean isEpub) {
        if (isEpub) {
            return emore_menu_resid;
        }
        return more_menu_resid;
    }

    public boolean setupReaderToolbar(CUSTOM_TOOLBAR_RES type, int[] resid) {
        return false;
    }

    public void setCustomToolbarListener(CustomToolbarListener listener) {
        mSetButtonStatus = listener;
    }

    /**
     * Forwards to the listener set through setCustomToolbarListener and does nothing when none is
     * set.
     */
    @Override
    public void setStatus(View v) {
        if (mSetButtonStatus != null) {
            mSetButtonStatus.setButtonStatus(v);
        }
    }

    /**
     * Maps each note id to its pending add, delete or modify action, merged by addChangedNote;
     * callers read it through getNoteChangeList and empty it with clearChangedNoteList.
     */
    private final HashMap<String, String> mNoteChangeList = new HashMap<String, String>();

    public HashMap<String, String> getNoteChangeList() {
        return mNoteChangeList;
    }

    /**
     * Worked cases: add then delete removes the id entirely, and modify then delete leaves delete.
     * Add then modify, or delete then add, keeps the first action, since a non-delete action on an
     * existing id changes nothing. action must be non-null once the id exists.
     */
    public void addChangedNote(String id, String action) {
        // 当第一次做操作,直接将修改的内容放入列表中
        String cAction = mNoteChangeList.get(id);
        if (cAction == null) {
            mNoteChangeList.put(id, action);
            return;
        }
        // 当前操作为delete时:之前的操作为add则直接从列表中移除,否则以delete覆盖之前的操作
        if (action.equals(Note_ACTION_DELETE)) {
            if (cAction.equals(Note_ACTION_ADD)) {
                mNoteChangeList.remove(id);
            } else {
                mNoteChangeList.remove(id);
                mNoteChangeList.put(id, action);
            }
        }
    }

    public void clearChangedNoteList() {
        mNoteChangeList.clear();
    }

    public void setDataSetListener(DataSetListener listener) {
        mListener = listener;
    }

    /**
     * Calls the registered listener's invalidate on the caller's thread and does nothing when no
     * listener is set.
     */
    public void notifyDataSetInvalidated() {
        if (mListener != null) {
            mListener.invalidate();
        }
    }

    /**
     * A Runnable run on mThreadPool. Each instance queues one request under mOpenUrlQueueLock and,
     * when run, opens whichever request is at the head of the queue.
     */
    private class OpenThread implements Runnable {
        private Object mWaitObj = new Object();

        private boolean mIsWait = false;

        public void openUrl(String filename, OpenListener openListener) {
            add2Queue(filename, 0, 0, null, openListener);
        }

        public void openUrl(String filename, int cam, int cardid, String pwd,
                            OpenListener openListener) {
            add2Queue(filename, cam, cardid, pwd, openListener);
        }

        /**
         * Skips an empty name and any name already queued or currently being opened; in those
         * cases this listener is dropped and gets no callback from this request. Exceptions inside
         * are swallowed, and the lock is released in finally.
         */
        private void add2Queue(String filename, int cam, int cardid,
                               String pwd, OpenListener openListener) {
            mOpenUrlQueueLock.lock();
            try {
                Iterator<OpenFileParam> iterator = mOpenUrlQueue.iterator();
                while (iterator.hasNext()) {
                    OpenFileParam item = iterator.next();
                    if (item == null) {
                        iterator.remove();
                    }
                    String name = item.getFilename();
                    if (!TextUtils.isEmpty(name)
                            && !TextUtils.isEmpty(filename)
                            && name.equals(filename)) {
                        return;
                    }
                }

                if (!TextUtils.isEmpty(filename) && !mOpeningList.contains(filename)) {
                    mOpenUrlQueue.add(new OpenFileParam(filename,
                            cam, cardid, pwd, openListener));
                }
            } catch (Exception e) {
            } finally {
                mOpenUrlQueueLock.unlock();
            }
        }

        public void downloadThreadWaitObj() {
            synchronized (mWaitObj) {
                mWaitObj.notify();
            }
        }

        /**
         * Polls the request and marks it as opening under the lock; returning inside the try still
         * releases the lock through finally.
         */
        @Override
        public void run() {
            OpenFileParam param = null;
            String filename;
            CAJObject r = null;
            try {
                mOpenUrlQueueLock.lock();
                if ((param = mOpenUrlQueue.poll()) == null) {
                    return;
                }
                mOpeningList.add(param.getFilename());
            } catch (Exception e) {
            } finally {
                mOpenUrlQueueLock.unlock();
            }

            // onBeforeOpen receives the name as requested, before the cnki: to http: rewrite
            // below, which matches only the all-lowercase and all-uppercase spellings.
            if (param.getOpenListener() != null) {
                param.getOpenListener().onBeforeOpen(param.getFilename());
            }
            filename = param.getFilename().replace("cnki:", "http:").replace("CNKI:", "http:");
            // Extension checks are exact-case. .doc, .DOC, .docx and .DOCX go to WordUtil, .epub
            // and .EPUB go to EpubBase, and anything else, including a mixed-case .Epub, goes to
            // the native reader. An EPUB with no EpubBase instance, or a null book, leaves r null.
            if (filename.endsWith(".doc") || filename.endsWith(".DOC")
                    || filename.endsWith(".docx") || filename.endsWith(".DOCX")) {
                WordUtil wordUtil = new WordUtil(filename, getDocCacheFile());
                r = new CAJObject(filename, wordUtil);
            } else if (filename.endsWith(".epub") || filename.endsWith(".EPUB")) {
                if (EpubBase.getInstance() != null) {
                    Object book = EpubBase.getInstance().open(filename);
                    if (book != null) {
                        r = new CAJObject(filename, book);
                    }
                }
            } else {
                // Opens without a password whenever cam or block is zero or the password is null,
                // which is what openUrl(String, OpenListener) queues.
                if (param.getCam() == 0 || param.getBlock() == 0 || param.getPassword() == null) {
                    r = ReaderExLib.OpenEx(filename, true);
                }
                else {
                    r = ReaderExLib.OpenExPwd(filename, param.getCam(), param.getBlock(), param.getPassword(), true);
                }
            }

            // Stored under the requested name even when not opened, so later open calls for that
            // name report failure at once until close removes it; a null result stores nothing,
            // and a later open retries.
            if (r != null) {
                addToMap(param.getFilename(), r);
            }
            if (r != null && r.isOpened()) {
                // onOpenSuccess is sent before setSendOpenMessage, so refreshAllDownload cannot
                // send onDownloadComplete first; a file that is already complete gets its
                // completion callback right here.
                r.setOpenListener(param.getOpenListener());

                if (r.getOpenListener() != null) {
                    r.getOpenListener().onOpenSuccess(r);
                    r.setSendOpenMessage();

                    if (r.isDownloadComplete() && !r.isSendComplleteMessage()) {
                        r.setSendCompleteMessaeg();
                        r.getOpenListener().onDownloadComplete(r);
                    }
                }
            } else {
                // onOpenFailed receives r, which is null when nothing could be opened, or an
                // object that exists but is not opened.
                if (param.getOpenListener() != null) {
                    param.getOpenListener().onOpenFailed(r);
                }
            }

            // Removing the name lets a later request for the same file be queued again.
            mOpenUrlQueueLock.lock();
            mOpeningList.remove(param.getFilename());
            mOpenUrlQueueLock.unlock();
        }
    }

    /**
     * Immutable holder for one queued open request, built by add2Queue and read by OpenThread.run.
     */
    private class OpenFileParam {
        private String filename;

        private int cam;

        private int block;

        private String password;

        private OpenListener openListener;

        public String getFilename() {
            return filename;
        }

        public int getCam() {
            return cam;
        }

        public int getBlock() {
            return block;
        }

        public String getPassword() {
            return password;
        }

        public OpenListener getOpenListener() {
            return openListener;
        }

        public OpenFileParam(String filename, int cam, int block, String password, OpenListener openListener) {
            this.filename = filename;
            this.cam = cam;
            this.block = block;
            this.password = password;
            this.openListener = openListener;
        }
    }
}
