/*
 * Opens academic or journal CAJ resources through the shared CAJ reader manager, using the stored
 * local file when the caller says the resource is downloaded and its download URL otherwise. Each
 * open call gets a listener that updates the caller's bean as the manager reports events. When a
 * download completes, the listener records state 1, the page count and the local path, starts a
 * background thread to render a PNG cover beside the file if none is set, and saves the bean
 * through the matching download manager. Journal files are first moved into the journal save
 * directory, while academic files stay where the download left them. When the caller asked to
 * open, a successful open launches the reader with the bean's bookmark id, title and last read
 * page.
 */
package com.drarorel.android.cajviewer.cajlib;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.OpenListener;
import com.drarorel.android.cajreader.utils.DownloadUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadBooks {

    /**
     * Keys are the fully qualified class name plus a suffix with no separator, e.g.
     * com.drarorel.android.cajviewer.cajlib.DownloadBooksinit_cajmanager.
     */
    private static final String THIS = DownloadBooks.class.getName();
    public static final String FUN_INITCAJMANAGER = THIS + "init_cajmanager";
    public static final String FUN_BOOKCONTEXT = THIS + "book_context";
    public static final String FUN_REQUEST_CODE = THIS + "request_code";
    /**
     * Shared by every caller through getDownloadUtility, which creates it on first use. The
     * journal path and JournalDownloadManager use it to stop downloads.
     */
    private static DownloadUtility mDownloadUtility;
    private Activity mContext;
    private CAJReaderManager mCajManager;
    private DisplayMetrics mDm = new DisplayMetrics();

    private static final String JOURNAL="journal";
    private static final String ACADEMIC="academic";

    /**
     * Passed as the last argument of startReaderActivity1 by both listeners. It is public and not
     * final, so other code can reassign it before a reader is launched.
     */
    public static int PAGERENDER_REQUEST_CODE = 5;


    // 下载期刊
    public static void downloadJournalResource(final JournalBookBean bookBean, final Activity context, boolean isOpen, boolean isdownloaded) {
        try {
            // isdownloaded picks the source: the stored local filename, or the download URL, which
            // makes the manager fetch the file and report events to the listener.
            if (isdownloaded) {
                CAJManager.getInstance().getCajManager().open(bookBean.filename,
                        new JournalTouchFileOpenListener(bookBean,context,isOpen));
            } else {
                // The journal path stops any earlier download of the same URL before requesting it
                // again. The academic path below does not.
                DownloadBooks.getDownloadUtility().stop(bookBean.downloadurl);
                CAJManager.getInstance().getCajManager().open(bookBean.downloadurl,
                        new JournalTouchFileOpenListener(bookBean,context,isOpen));
            }
        } catch (Exception e) {
            // Failures are printed and dropped, so the caller gets no signal that the open did not
            // start.
            e.printStackTrace();
        }
    }
    // 下载文章
    public static void downloadAcademicResource(final AcademicBookBean bookBean, boolean isOpen, boolean isdownloaded) {
        try {
            if (isdownloaded) {
                CAJManager.getInstance().getCajManager().open(bookBean.filename,
                        new TouchFileOpenListener(bookBean, isOpen));
            } else {
                CAJManager.getInstance().getCajManager().open(bookBean.downloadurl,
                        new TouchFileOpenListener(bookBean, isOpen));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Academic listener. It writes into the caller's own bean object, so the caller sees the new
     * state, path and page count.
     */
    private static class TouchFileOpenListener implements OpenListener {

        private AcademicBookBean academicBookBean = new AcademicBookBean();
        private boolean isOpen = false;
        private boolean needDownLoad = false;
        String id = "";

        public TouchFileOpenListener(AcademicBookBean bookBean, boolean open) {
            academicBookBean = bookBean;
            isOpen = open;
        }

        /**
         * Only the id is stored. The bean stays a new default instance with downloadState 0 and
         * null fields, and isOpen stays false, so the reader is never launched.
         */
        public TouchFileOpenListener(String rid, Activity selectactivity) {
            id = rid;

        }

        @Override
        public void onDownload(CAJObject handle, int filesize, int cursize) {

        }

        @Override
        public void onDownloadComplete(CAJObject handle) {
            // State 1 means the resource is already recorded as downloaded, so a repeated
            // completion callback changes nothing.
            if (academicBookBean.downloadState != 1) {
                try {
                    academicBookBean.downloadState = 1;
                    academicBookBean.filename = handle.getPathName();
                    academicBookBean.pageCount = handle.GetPageCount();
                    String str = academicBookBean.filename;
                    // The cover path is the file path with its last extension swapped for .png,
                    // e.g. /sd/a/paper.caj gives /sd/a/paper.png. A path with no dot makes
                    // substring throw, and the catch below swallows that after downloadState was
                    // already set to 1.
                    String subStr = str.substring(0, str.lastIndexOf("."));
                    final String finalPhotopath = subStr + ".png";
                    // An existing cover is kept. Only a missing one is generated, on a new thread
                    // so the callback returns without waiting for the render.
                    if (TextUtils.isEmpty(academicBookBean.bookmarkImageResource)) {
                        academicBookBean.bookmarkImageResource = finalPhotopath;

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                createFileThunbnail(academicBookBean.filename, finalPhotopath);
                            }
                        }).start();
                    }
                    // Saved after the thread starts, so the stored record already names the PNG
                    // path even if the image is not yet written.
                    AcademicDownloadManager.getDownloadManager().modifyLocalAndCache(academicBookBean);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }

        @Override
        public void onBeforeOpen(String path) {
            // Until the resource is marked downloaded, its current bean is saved through the
            // academic manager before the open proceeds.
            if (academicBookBean.downloadState != 1) {
                try {
                    AcademicDownloadManager.getDownloadManager().modifyLocalAndCache(academicBookBean);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }

        @Override
        public void onOpenSuccess(CAJObject handle) {
            if (academicBookBean.downloadState != 1) {
                try {
                    AcademicDownloadManager.getDownloadManager().modifyLocalAndCache(academicBookBean);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // Unlike the journal listener, this one does not set downloadState to 1 on success. It
            // also launches the reader from the activity held by CAJManager rather than one passed
            // in.
            if (isOpen) {
                try {
                    // The fixed true, empty strings, 1 and true arguments are the same in both
                    // listeners. Only the activity, handle, bookmark id, title and last read page
                    // vary.
                    CAJManager.getInstance().getCajManager().startReaderActivity1(CAJManager.getInstance().getmActivity(),
                            handle, academicBookBean.bookmarkId, academicBookBean.bookmarkTitle,
                            true, "", "",
                            academicBookBean.lastReadPages, 1,true,PAGERENDER_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onOpenFailed(CAJObject handle) {
            // An open that fails before the download finished deletes the record through the
            // academic manager. An already downloaded resource is left as is.
            if (academicBookBean.downloadState != 1) {
                try {
                    AcademicDownloadManager.getDownloadManager().deleteSelectedBookmark(academicBookBean);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    /**
     * Journal listener. It keeps the caller's activity so the reader is launched from it.
     */
    private static class JournalTouchFileOpenListener implements OpenListener {

        private JournalBookBean journalBookBean = new JournalBookBean();
        private boolean isOpen = false;
        Activity mActivity;

        public JournalTouchFileOpenListener(JournalBookBean bookBean, Activity activity, boolean open) {
            mActivity = activity;
            journalBookBean = bookBean;
            isOpen = open;
        }

        /**
         * Only the activity is kept. The bean stays a new default instance and isOpen stays false,
         * so this listener never launches the reader.
         */
        public JournalTouchFileOpenListener(String rid, Activity selectactivity) {
            mActivity = selectactivity;
        }

        @Override
        public void onDownload(CAJObject handle, int filesize, int cursize) {

        }

        @Override
        public void onDownloadComplete(CAJObject handle) {
            if (journalBookBean.downloadState != 1) {
                try {
                    journalBookBean.downloadState = 1;
                    journalBookBean.pageCount = handle.GetPageCount();
                    String pathName = handle.getPathName();
                    // The target is the save directory plus the downloaded file's name, matching
                    // where copyFile writes. For example, save path /x/journal/ and /tmp/j1.caj
                    // give /x/journal/j1.caj.
                    String newFilePath = JournalDownloadManager.getDownloadManager().getSavePath() + new File(pathName).getName();
                    // copyFile deletes the source after copying, so afterwards only newFilePath
                    // holds the file. An IOException arrives as a RuntimeException in the catch
                    // below, leaving filename unchanged.
                    copyFile(pathName, JournalDownloadManager.getDownloadManager().getSavePath());
                    journalBookBean.filename = newFilePath;
                    String str = newFilePath;
                    String subStr = str.substring(0, str.lastIndexOf("."));
                    // 封面路径名 bookmarkimage
                    final String finalPhotopath = subStr + ".png";
                    if (TextUtils.isEmpty(journalBookBean.bookmarkImageResource)) {
                        journalBookBean.bookmarkImageResource = finalPhotopath;

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Renders from the moved copy, since the original path no longer
                                // exists.
                                createFileThunbnail(newFilePath, finalPhotopath);
                            }
                        }).start();
                    }
                    JournalDownloadManager.getDownloadManager().modifyLocalAndCache(journalBookBean);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }

        @Override
        public void onBeforeOpen(String path) {
            if (journalBookBean.downloadState != 1) {
                try {
                    JournalDownloadManager.getDownloadManager().modifyLocalAndCache(journalBookBean);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }

        @Override
        public void onOpenSuccess(CAJObject handle) {
            if (journalBookBean.downloadState != 1) {
                // Once state 1 is set here, any later onDownloadComplete for this bean sees it and
                // skips the move and cover steps.
                journalBookBean.downloadState = 1;
                try {
                    JournalDownloadManager.getDownloadManager().modifyLocalAndCache(journalBookBean);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (isOpen) {
                try {
                    CAJManager.getInstance().getCajManager().startReaderActivity1(mActivity,
                            handle, journalBookBean.bookmarkId, journalBookBean.bookmarkTitle,
                            true, "", "",
                            journalBookBean.lastReadPages, 1,true,PAGERENDER_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onOpenFailed(CAJObject handle) {


        }
    }


    // 封面页文件
    public static void createFileThunbnail(String filepath, String photopath) {
        // Creates an empty file at the cover path if it is missing, then asks the CAJ manager to
        // render the thumbnail into it with fixed arguments. Errors are printed and swallowed, so
        // the background thread reports nothing back.
        try {
            File file = new File(photopath);
            if (!file.exists()) {
                file.createNewFile();
            }
            CAJManager.getInstance().getCajManager().CreateFileThumbnail(filepath, 0, 0, "", 0.1f, 480, photopath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DownloadUtility getDownloadUtility() {
        // Created on the first call; every later call returns the same object.
        if (mDownloadUtility == null) {
            mDownloadUtility = new DownloadUtility();
        }
        return mDownloadUtility;
    }


    /**
     * 复制单个文件，完成后删除原文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 目标目录
     */
    private static void copyFile(String oldPath, String newPath) {
        // newPath is joined to the file name with no separator added, so it must end with one, as
        // the journal save path does.
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            int byteread = 0; // 读取的字节数
            File oldfile = new File(oldPath);
            inStream = new FileInputStream(oldPath);
            fs = new FileOutputStream(newPath + oldfile.getName());
            // Copies in 1 KB chunks. read returns -1 at end of file, and each write uses only the
            // bytes read, so a final partial chunk is written exactly.
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) != -1) {

                fs.write(buffer, 0, byteread);
            }
            // The source is deleted only after every chunk is written. If an earlier step throws,
            // the original stays in place.
            oldfile.delete();
            inStream.close();
            fs.close();

        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown unchecked so the caller's catch stops before the new path is recorded.
            throw new RuntimeException(e);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ignored) {
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

}
