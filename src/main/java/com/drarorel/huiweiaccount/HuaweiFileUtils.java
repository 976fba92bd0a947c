/*
 * Wraps the Drive client in static helpers that create, update, list, download, delete and watch
 * cloud files, both in the user's drive and in the applicationData container. Most helpers queue a
 * DriveTask on TaskManager, make the blocking Drive call there, and post the result to an
 * OnLoadListener through mHandler on the main thread. Two helpers work differently:
 * doDownLoadApplicationDataByFileName and the Runnable form of deleteFile run on the caller's
 * thread. downLoadFile reports through a DownLoadRunable from the task's thread. Most failures go
 * through WriteExpetion, which appends to Exception.txt and maps known server error codes to
 * messages. HuaweiFileCloudViewModel.DEFAULT_FOLDER_ID is shared state: createFile(filePath,
 * listener) fills it once by finding or creating the cajCloudFiles folder, and later uploads reuse
 * it.
 */
package com.drarorel.huiweiaccount;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.cloud.base.http.FileContent;
import com.huawei.cloud.base.http.HttpResponseException;
import com.huawei.cloud.base.http.InputStreamContent;
import com.huawei.cloud.base.media.MediaHttpDownloader;
import com.huawei.cloud.base.media.MediaHttpDownloaderProgressListener;
import com.huawei.cloud.base.util.StringUtils;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.About;
import com.huawei.cloud.services.drive.model.Channel;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.cloud.services.drive.model.FileList;
import com.lzy.MyLogUtils;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiFileUtils {

    /**
     * Bound to the main looper, so every OnLoadListener callback posted through it runs on the UI
     * thread, whichever worker thread the DriveTask used.
     */
    static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps the errorCode string taken from a server error body to the message shown to the user.
     * It is filled by the static block and read by WriteExpetion, so a code not listed here falls
     * through to an empty message.
     */
    private static Map<String, String> map = new HashMap<>();
    /**
     * Guards the look-up-or-create of the default upload folder inside createFile(filePath,
     * listener). Tasks that run at the same time therefore do not each create their own
     * cajCloudFiles folder.
     */
    private static final Object FOLDER_LOCK = new Object();

    /**
     * Builds a fresh Drive client on every call from the credential CredentialManager holds at
     * that moment. A replaced credential is therefore used by the next request, with no cached
     * client to reset.
     */
    public static Drive getDrive() {
        Drive drive = new Drive.Builder(CredentialManager.getInstance().getCredential(), HuaWeiApp.getmApplication()).build();
        return drive;
    }


    static {
        //高频异常处理
        //上传失败
        map.put("22464039", "上传失败,云空间已满,请先去华为云空间管理数据");
        // Keys are compared as strings, exactly as WriteExpetion extracts errorCode from the JSON
        // body, so a new code must be added here as its digit string.
        map.put("21004002", "文件id不存在");
    }

    /**
     * Uploads a local file into the shared default folder. When DEFAULT_FOLDER_ID is already
     * known, it goes straight to createFile(filePath, parentId, listener). Otherwise a task first
     * resolves the folder id and then calls that overload. The synchronized modifier covers only
     * this scheduling step, because the folder work happens later on the task.
     */
    public static synchronized void createFile(String filePath, final OnLoadListener<File> onLoadListener) {
        if (TextUtils.isEmpty(HuaweiFileCloudViewModel.DEFAULT_FOLDER_ID)) {
            TaskManager.getInstance().execute(new DriveTask() {
                @Override
                public void call() {
                    // The id is checked again under the lock. A task that waited here while
                    // another one found or created the folder reuses that id instead of querying
                    // again or creating a second folder.
                    synchronized (FOLDER_LOCK) {
                    if (!TextUtils.isEmpty(HuaweiFileCloudViewModel.DEFAULT_FOLDER_ID)) {
                        createFile(filePath, HuaweiFileCloudViewModel.DEFAULT_FOLDER_ID, onLoadListener);
                        return;
                    }
                    Drive.Files.List files;
                    final List<File> fileListAll = new ArrayList<>();
                    try {

                        files = getDrive().files().list();
                        String nextCursor;
                        do {
                            // Searches the drive root for folders named exactly cajCloudFiles, ten
                            // per page, with all fields. Each page's cursor is set on the same
                            // request object so the next execute returns the following page, and
                            // the loop stops when no cursor comes back.
                            FileList fileList = files.setQueryParam(
                                    "'root' in parentFolder and fileName = 'cajCloudFiles' and mimeType = 'application/vnd.huawei-apps.folder'")
                                    .setPageSize(10)
                                    .setFields("*")
                                    .execute();
                            for (File file : fileList.getFiles()) {
                                fileListAll.add(file);
                            }
                            nextCursor = fileList.getNextCursor();
                            files.setCursor(nextCursor);
                        } while (!StringUtils.isNullOrEmpty(nextCursor));
                    } catch (IOException e) {
                        // The listener is told through WriteExpetion, and the rethrow then ends
                        // the task, so no folder is created after a failed lookup.
                        WriteExpetion(e, onLoadListener);
                        throw new RuntimeException(e);
                    }

                    if (fileListAll.size() > 0) {
                        // If several folders share the name, the first one returned is cached and
                        // used. Later calls skip the whole lookup while DEFAULT_FOLDER_ID stays
                        // set.
                        HuaweiFileCloudViewModel.DEFAULT_FOLDER_ID = fileListAll.get(0).getId();
                        createFile(filePath, HuaweiFileCloudViewModel.DEFAULT_FOLDER_ID, onLoadListener);
                    } else {
                        //创建文件夹
                        try {
                            Drive drive = getDrive();
                            File file = new File();
                            // The new folder's metadata carries only a name and the folder mime
                            // type; no parent folder is set on it.
                            file.setFileName("cajCloudFiles").setMimeType("application/vnd.huawei-apps.folder");
                            File createFolder = drive.files().create(file).execute();

                            // The new id is cached before the upload is queued, so a following
                            // call, or a task waiting on FOLDER_LOCK, uses this folder instead of
                            // creating another.
                            HuaweiFileCloudViewModel.DEFAULT_FOLDER_ID = createFolder.getId();
                            createFile(filePath, HuaweiFileCloudViewModel.DEFAULT_FOLDER_ID, onLoadListener);
                        } catch (Exception e) {
                            // A failed folder create reaches the listener through WriteExpetion,
                            // and no upload is attempted.
                            WriteExpetion(e, onLoadListener);
                        }

                    }
                    }


                }
            });
        } else {
            createFile(filePath, HuaweiFileCloudViewModel.DEFAULT_FOLDER_ID, onLoadListener);
        }

    }


    /**
     * Sends metadata only, no content. The target keeps its id but is renamed with an _update
     * suffix, given the folder mime type, a fixed description and the favorite flag. For example,
     * a file named notes.txt comes back as notes.txt_update.
     */
    @Deprecated
    public static void updateFile(final File file, OnLoadListener<File> onLoadListener) {
        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {
                try {
                    // A null file is reported as a failure on the main thread, without any network
                    // call.
                    if (null == file) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onLoadListener.OnLoadFailed("文件为空");
                            }
                        });
                        return;
                    }
                    // 获取drive服务实例。
                    Drive drive = getDrive();
                    File newFolder = new File();
                    newFolder
                            .setFileName(file.getFileName() + "_update")
                            .setMimeType("application/vnd.huawei-apps.folder")
                            .setDescription("update folder")
                            .setFavorite(true);

                    File updatedFile = drive.files().update(file.getId(), newFolder).execute();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadListener.OnLoadSucceeded(updatedFile);
                        }
                    });
                } catch (Exception e) {
                    WriteExpetion(e, onLoadListener);
                }
            }
        });
    }

    /**
     * Replaces the content of oldFile with the bytes at newFilePath while keeping its id and name.
     * The metadata also sets a fixed description and the favorite flag, and the updated File, with
     * all fields, is handed to the listener.
     */
    public static void updateFile(final File oldFile, final String newFilePath, OnLoadListener<File> onLoadListener) {
        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {
                try {
                    // A null file or an empty path fails early with the same message as the
                    // metadata-only overload. Whether the path exists is not checked here.
                    if (null == oldFile || TextUtils.isEmpty(newFilePath)) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onLoadListener.OnLoadFailed("文件为空");
                            }
                        });
                        return;
                    }

                    java.io.File file = new java.io.File(newFilePath);
                    // The content is built without a client-set mime type.
                    FileContent fileContent = new FileContent(null, file);//MimeType

                    File newFile = new File();
                    newFile
                            .setFileName(oldFile.getFileName())
                            .setDescription("update folder")
                            .setFavorite(true);

                    // 执行更新操作
                    Drive.Files.Update update = getDrive().files().update(oldFile.getId(), newFile, fileContent);

                    // Files smaller than DIRECT_UPLOAD_MAX_SIZE go up in one direct request, while
                    // a file of exactly that size or larger uses the uploader's non-direct mode.
                    // java.io.File.length() is 0 for a missing file, so a missing file picks
                    // direct upload.
                    boolean isInUploadSizeLimit = file.length() < HuaweiFileCloudViewModel.DIRECT_UPLOAD_MAX_SIZE;
                    update.getMediaHttpUploader().setDirectUploadEnabled(isInUploadSizeLimit);

                    File updatedFile = update.setFields("*").execute();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadListener.OnLoadSucceeded(updatedFile);
                        }
                    });
                } catch (Exception e) {
                    WriteExpetion(e, onLoadListener);
                }
            }
        });
    }

    /**
     * Deletes the file, then looks in the application data area for a companion named after the id
     * with .xml appended, and deletes the first match. For id abc12 the companion query is
     * fileName = 'abc12.xml'.
     */
    public static void deleteFile(final String fileid, final OnLoadListener<Boolean> onLoadListener) {
        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {
                try {
                    getDrive().files().delete(fileid).execute();

                    // The companion cleanup is only scheduled here. Its lookup result arrives
                    // later, and a lookup failure is dropped by the empty OnLoadFailed, so it
                    // never changes what the caller is told.
                    getApplicationDataList("fileName = '" + fileid + ".xml' and mimeType != 'application/vnd.huawei-apps.folder'", new OnLoadListener<List<File>>() {
                        @Override
                        public void OnLoadSucceeded(List<File> files) {
                            // getApplicationDataList delivers on the main thread, so the companion
                            // delete is pushed back onto a DriveTask to keep the network call off
                            // the UI thread.
                            TaskManager.getInstance().execute(new DriveTask() {
                                @Override
                                public void call() {
                                    if (files != null && files.size() > 0) {
                                        MyLogUtils.log("存在标注文件");
                                        Drive drive = HuaweiFileUtils.getDrive();
                                        try {
                                            // Only the first match is removed, even if several
                                            // companions share the name.
                                            drive.files().delete(files.get(0).getId()).execute();
                                        } catch (IOException e) {
                                            // Passing null writes the error to Exception.txt but
                                            // notifies nobody.
                                            WriteExpetion(e, null);
                                        }

                                    }

                                }
                            });
                        }

                        @Override
                        public void OnLoadFailed(String msg) {

                        }
                    });
                    // Success is posted as soon as the main delete returns, without waiting for
                    // the companion cleanup.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadListener.OnLoadSucceeded(true);
                        }
                    });
                } catch (IOException e) {
                    // Only an IOException from the main delete reaches here, and in that case the
                    // companion is never searched for.
                    WriteExpetion(e, onLoadListener);
                }
            }
        });
    }


    public static String CACHE_FILE = "";

    /**
     * Points to Exception.txt at the root of the app-specific external files directory.
     * WriteExpetion appends its entries to this file.
     */
    private static java.io.File getCacaheFile() {
        return new java.io.File(HuaWeiApp.getmApplication().getExternalFilesDir("") + "/Exception.txt");
    }

    /**
     * Fetches one file's metadata by id, with all fields requested, and passes the File to the
     * listener on the main thread.
     */
    public static void getFileMetadata(final String fileId, final OnLoadListener<File> onLoadListener) {
        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {
                try {
                    Drive drive = getDrive();
                    Drive.Files.Get files = drive.files().get(fileId);
                    files.setFields("*");
                    final File finalFile = files.execute();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadListener.OnLoadSucceeded(finalFile);
                        }
                    });
                } catch (Exception e) {
                    WriteExpetion(e, onLoadListener);
                }
            }
        });
    }


    /**
     * Writes content to file, appending when append is true and replacing the file's text
     * otherwise. Returns false for a null file or content, or when opening or writing throws. An
     * error while closing is only printed and leaves the result true. FileWriter uses the platform
     * default charset.
     */
    public static boolean writeFileFromString(java.io.File file, String content, boolean append) {
        if (file == null || content == null) {
            return false;
        }
        boolean result = true;
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(content);
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            // bw stays null when the FileWriter constructor throws, so close is only attempted on
            // a writer that was actually opened.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Looks for non-folder files with exactly this name outside the application data area, since
     * the query text does not contain applicationData. No match is a success with an empty list,
     * not a failure. Pages hold ten files, but all pages are gathered.
     */
    public static void isFileExist(String fileName, OnLoadListener<List<File>> onLoadListener) {
        MyLogUtils.log("文件受否存在" + fileName);
        getFileList("fileName = '" + fileName + "' and mimeType != 'application/vnd.huawei-apps.folder'", "", 10, "*", onLoadListener);
    }

    /**
     * Runs the same search restricted to folders, also outside the application data area, with an
     * empty list meaning no match.
     */
    public static void isFileFolderExist(String fileName, OnLoadListener<List<File>> onLoadListener) {
        MyLogUtils.log("文件受否存在" + fileName);
        getFileList("fileName = '" + fileName + "' and mimeType = 'application/vnd.huawei-apps.folder'", "", 10, "*", onLoadListener);
    }

    /**
     * Searches the application data area for non-folder files named fileName or fileName plus
     * .xml. For report.caj, both report.caj and report.caj.xml are returned.
     */
    public static void isFileExistInApplication(String fileName, OnLoadListener<List<File>> onLoadListener) {
        MyLogUtils.log("文件受否存在" + fileName);
        getApplicationDataList("( fileName = '" + fileName + "' or fileName = '" + fileName + ".xml' ) and mimeType != 'application/vnd.huawei-apps.folder'", onLoadListener);
    }

    /**
     * Runs a paged list query on a worker task and hands every file from all pages to the listener
     * in one list. The synchronized modifier only serializes scheduling, because the queries run
     * later on the task. An empty orderBy is passed through as is.
     */
    public static synchronized void getFileList(final String query, final String orderBy, final int pageSize, final String fields, final OnLoadListener<List<File>> onLoadListener) {
        MyLogUtils.log("文件查询：" + query + "orderBy:" + orderBy);
        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {
                try {
                    Drive drive = getDrive();
                    Drive.Files.List files = drive.files().list();
                    final List<File> fileListAll = new ArrayList<>();
                    String nextCursor;
                    do {
                        FileList fileList;

                        // The container is chosen by a plain substring test. Any query text
                        // containing applicationData, for example 'applicationData' in
                        // parentFolder, runs against the application data container, and every
                        // other query searches the user's drive.
                        if (query.contains("applicationData")) {
                            fileList = files.setQueryParam(query)
                                    .setOrderBy(orderBy)
                                    .setPageSize(pageSize)
                                    .setFields(fields)
                                    .setContainers("applicationData")
                                    .execute();
                        } else {
                            fileList = files.setQueryParam(query)
                                    .setOrderBy(orderBy)
                                    .setPageSize(pageSize)
                                    .setFields(fields)
                                    .execute();
                        }
                        if (fileList == null) {
                            MyLogUtils.log("文件查询时空的：" + query);
                        }


                        for (File file : fileList.getFiles()) {
                            fileListAll.add(file);
                        }
                        // The cursor from this page is set on the same request, so the next
                        // execute fetches the following page. A null or empty cursor ends the
                        // loop.
                        nextCursor = fileList.getNextCursor();
                        files.setCursor(nextCursor);
                    } while (!StringUtils.isNullOrEmpty(nextCursor));

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadListener.OnLoadSucceeded(fileListAll);
                        }
                    });

                } catch (Exception e) {
                    // Every exception caught here, runtime ones included, goes to WriteExpetion,
                    // which notifies the listener on the main thread.
                    WriteExpetion(e, onLoadListener);
                }
            }
        });
    }

    //从指定路径上传数据到应用数据区
    public static void doUpApplicationDataFolder(final String path, final OnLoadListener<File> onLoadListener) {
        // Uploads a local file into the application data area under its own name, with the mime
        // type MimeType gives for it, and returns the created File with all fields.
        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {
                java.io.File file = new java.io.File(path);
                // A missing file fails early on the main thread, without any network call.
                if (!file.exists()) {
                    mHandler.post(() -> onLoadListener.OnLoadFailed("文件为空"));
                    return;
                }

                try {
                    // 获取drive服务实例。
                    Drive drive = getDrive();

                    // 获取文件名称及文件mimeType。
                    String fileName = file.getName();
                    MyLogUtils.log(fileName);
                    String mimeType = MimeType.mimeType(file);

                    // Naming applicationData as the parent folder is what places the file in the
                    // application data area rather than in the user's drive.
                    File newFile = new File();
                    newFile
                            .setFileName(fileName)
                            .setMimeType(mimeType)
                            .setParentFolder(Collections.singletonList("applicationData"));
                    FileContent fileContent = new FileContent(mimeType, file);

                    // 执行创建操作
                    Drive.Files.Create create = drive.files().create(newFile, fileContent);
                    File uploaded = create.setFields("*").execute();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadListener.OnLoadSucceeded(uploaded);
                        }
                    });
                } catch (IOException e) {
                    WriteExpetion(e, onLoadListener);
                }

            }
        });
    }

    //查询应用数据区下文件
    public static void getApplicationDataList(final String query, final OnLoadListener<List<File>> onLoadListener) {
        // Queries the application data container in pages of 100 ordered by fileName, and delivers
        // every match as one list. The query is printed to standard output before the task is
        // queued.
        System.out.println(query);
        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {
                Drive drive = getDrive();
                try {
                    Drive.Files.List files = drive.files().list();
                    List<File> fileList = new ArrayList<>();
                    while (true) {
                        // 通过files.list方法查询数据。
                        FileList query1 = files.setQueryParam(query)
                                .setPageSize(100)
                                .setOrderBy("fileName")
                                .setFields("*")
                                .setContainers("applicationData")
                                .execute();
                        // A null page ends the loop, and the files gathered so far are still
                        // delivered as a success, so the listener always receives a list, possibly
                        // empty.
                        if (query1 == null) {
                            break;
                        }
                        if (query1.getFiles().size() > 0) {
                            fileList.addAll(query1.getFiles());
                        }

                        // 循环跳出条件判断，如果nextCursor 为null，则说明已经查询完成。
                        if (StringUtils.isNullOrEmpty(query1.getNextCursor())) {
                            break;
                        }
                        // The next page is requested by setting the cursor on the reused request.
                        // The loop ends only on a null page or an empty cursor.
                        files.setCursor(query1.getNextCursor());
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadListener.OnLoadSucceeded(fileList);
                        }
                    });

                } catch (IOException e) {
                    WriteExpetion(e, onLoadListener);
                }
            }
        });

    }

    //应用数据区下载数据到指定路径
    public static void doDownLoadApplicationDataByFileID(final String fileid, final String path, final OnLoadListener<Boolean> onLoadListener) {
        // Downloads the content of one application data file, by id, into path, overwriting any
        // existing file there. Success is reported as true.
        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {
                try {
                    // 获取drive服务实例。
                    Drive drive = getDrive();
                    Drive.Files.Get files = drive.files().get(fileid);
                    MediaHttpDownloader downloader = files.getMediaHttpDownloader();
                    // Direct download is turned off, so the non-direct mode is used for every
                    // size. The by-name variant instead chooses the mode by size.
                    downloader.setDirectDownloadEnabled(false);

                    java.io.File file = new java.io.File(path);
                    // try-with-resources closes the stream before success is posted, so the file
                    // is fully written when the listener runs.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        files.executeContentAndDownloadTo(out);
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadListener.OnLoadSucceeded(true);
                        }
                    });
                } catch (IOException e) {
                    WriteExpetion(e, onLoadListener);
                }
            }
        });

    }

    //应用数据区下载数据到指定路径
    public static void doDownLoadApplicationDataByFileName(final String fileName, final String path, final OnLoadListener<Boolean> onLoadListener) {
        // Unlike most helpers, this runs on the caller's thread rather than on a DriveTask, so on
        // Android it has to be called off the main thread; its results are still posted to the
        // main thread. It finds non-folder files with this exact name in the application data area
        // and downloads one of them to path.
        Drive drive = getDrive();
        String query ="fileName = '" + fileName + "' and mimeType != 'application/vnd.huawei-apps.folder'";
        try {
            // 获取Files.list对象。
            Drive.Files.List files =drive.files().list();
            List<File> fileList = new ArrayList<>();
            while (true) {
                // 通过files.list方法查询数据。
                FileList query1 = files.setQueryParam(query)
                        .setPageSize(10)
                        .setOrderBy("fileName")
                        .setFields("*")
                        .setContainers("applicationData")
                        .execute();
                if (query1 == null) {
                    break;
                }
                if (query1.getFiles().size() > 0) {
                    fileList.addAll(query1.getFiles());
                }

                // 循环跳出条件判断，如果nextCursor 为null，则说明已经查询完成。
                if (StringUtils.isNullOrEmpty(query1.getNextCursor())) {
                    break;
                }
                files.setCursor(query1.getNextCursor());
            }

            // Only the first match in fileName order is downloaded. A name that matches nothing is
            // reported as success with false, not as a failure.
            if (fileList.size() > 0) {
                File file = fileList.get(0);

                // 获取指定fileId。
                String fileId = file.getId();
                long fileSize = file.getSize();
                Drive.Files.Get get = drive.files().get(fileId);

                // 获取文件下载类。
                MediaHttpDownloader mediaHttpDownloader = get.getMediaHttpDownloader();

                // 分段下载
                boolean directDownloadEnabled = fileSize < HuaweiFileCloudViewModel.DIRECT_DOWNLOAD_MAX_SIZE;
                // The range covers the whole file: for a size of 2048 bytes it runs from 0 to
                // 2047. Files below DIRECT_DOWNLOAD_MAX_SIZE are fetched in one direct request,
                // and larger ones in the non-direct mode.
                mediaHttpDownloader.setContentRange(0, fileSize - 1).setDirectDownloadEnabled(directDownloadEnabled);

                java.io.File file2 = new java.io.File(path);
                try (FileOutputStream out = new FileOutputStream(file2)) {
                    get.executeContentAndDownloadTo(out);
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        onLoadListener.OnLoadSucceeded(true);
                    }
                });
                return;
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        onLoadListener.OnLoadSucceeded(false);
                    }
                });
            }
        } catch (IOException e) {
            // IO failures from either the query or the download reach the listener through
            // WriteExpetion, on the main thread.
            WriteExpetion(e, onLoadListener);
        }


    }


    /**
     * Subscribes a web_hook channel to changes of one file. Nothing is reported back, and a
     * failure is only written to Exception.txt, since no listener is passed.
     */
    public static void filesWatch(final String fileId) {
        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {
                try {
                    // 获取drive服务实例。
                    Drive drive = getDrive();
                    // 构造监听请求体。
                    Channel channel = new Channel();
                    channel.setType("web_hook");
                    channel.setUrl("https://xxxx.com");

                    // 执行监听操作。
                    Channel watch = drive.files().subscribe(fileId, channel).execute();

                } catch (Exception e) {
                    WriteExpetion(e, null);
                }
            }
        });

    }

    /**
     * Creates a file named video.mp4 under parentId from a stream, whatever the source is.
     * streamLength is set on the content so the upload size is known before sending. The created
     * File goes to the listener on the main thread.
     */
    public static void createFile(InputStream content, String parentId, String mimeType, int streamLength, OnLoadListener<File> onLoadListener) {
        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {
                try {
                    // 获取drive服务实例。
                    Drive drive = getDrive();
                    InputStreamContent inputContent = new InputStreamContent(mimeType, content);
                    inputContent.setLength(streamLength);
                    File file = new File()
                            .setFileName("video.mp4")
                            .setParentFolder(Collections.singletonList(parentId));

                    // 执行创建操作。
                    File createFile = drive.files().create(file, inputContent).execute();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadListener.OnLoadSucceeded(createFile);
                        }
                    });

                } catch (Exception e) {
                    WriteExpetion(e, onLoadListener);
                }
            }
        });
    }


    /**
     * Fetches the account's About record with all fields and passes it to the listener on the main
     * thread.
     */
    public static void toGetUserCloudInfo(final OnLoadListener<About> onLoadListener) {
        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {
                try {
                    // 获取drive服务实例。
                    Drive drive = getDrive();

                    // 执行获取操作。
                    final About finalResponse = drive.about().get().setFields("*").execute();
                    String s = finalResponse.toString();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadListener.OnLoadSucceeded(finalResponse);
                        }
                    });

                } catch (Exception e) {
                    WriteExpetion(e, onLoadListener);
                }
            }
        });
    }


    /**
     * Creates a folder with the given name and no parent set in its metadata, and reports it on
     * the main thread.
     */
    public static void createDirectory(String folderName, OnLoadListener<File> onLoadListener) {
        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {
                try {
                    // 获取drive服务实例。
                    Drive drive = getDrive();

                    File directory = new File();
                    directory
                            .setFileName(folderName)
                            .setMimeType("application/vnd.huawei-apps.folder");

                    // 执行创建操作。
                    File directoryCreated = drive.files().create(directory).execute();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // A null result is reported as a failure with an empty message.
                            if (null != directoryCreated) {
                                onLoadListener.OnLoadSucceeded(directoryCreated);
                            } else {
                                onLoadListener.OnLoadFailed("");
                            }
                        }
                    });
                } catch (Exception e) {
                    WriteExpetion(e, onLoadListener);
                }
            }
        });
    }

    /**
     * Uploads a local file under its own name, inside parentId when one is given, and reports the
     * created File with all fields. Its errors are handled inline rather than through
     * WriteExpetion, so nothing is written to Exception.txt.
     */
    public static void createFile(String filePath, String parentId, final OnLoadListener<File> onLoadListener) {
        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {
                try {
                    // 如果filePath 为null则直接返回。
                    if (null == filePath) {
                        Logger.e("DriveTask", "createFile error, filePath is null.");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                // A null path is rejected on the main thread before any Drive call
                                // is made.
                                onLoadListener.OnLoadFailed("createFile error, filePath is null");
                            }
                        });
                        return;
                    }

                    // 获取drive服务实例。
                    Drive drive = getDrive();
                    java.io.File file = new java.io.File(filePath);
                    // No client-side mime type is set for the content, and the empty ContentExtras
                    // is attached as is.
                    FileContent fileContent = new FileContent(null, file);

                    File fileMetadata;
                    File.ContentExtras contentExtras = new File.ContentExtras();

                    fileMetadata = new File().setFileName(file.getName()).setContentExtras(contentExtras);
                    // An empty or null parentId leaves the parent unset in the metadata.
                    if (!TextUtils.isEmpty(parentId)) {
                        fileMetadata.setParentFolder(Collections.singletonList(parentId));
                    }

                    // 执行创建操作。
                    Drive.Files.Create create = drive.files().create(fileMetadata, fileContent);

                    // Direct upload is used only below DIRECT_UPLOAD_MAX_SIZE; a file of exactly
                    // that size uses the non-direct mode.
                    boolean isInUploadSizeLimit = file.length() < HuaweiFileCloudViewModel.DIRECT_UPLOAD_MAX_SIZE;
                    create.getMediaHttpUploader().setDirectUploadEnabled(isInUploadSizeLimit);

                    final File execute = create.setFields("*").execute();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            onLoadListener.OnLoadSucceeded(execute);
                        }
                    });

                } catch (Exception e) {
                    // The storage-full code gets its own message in this branch. An HTTP error
                    // with any other code, or a body that is not JSON, is reported with the
                    // exception message.
                    if (e instanceof HttpResponseException) {
                        HttpResponseException e1 = (HttpResponseException) e;
                        MyLogUtils.log(e1.getContent());
                        try {
                            JSONObject jsonObject = new JSONObject(e1.getContent());
                            // The code sits at error.errorDetail[0].errorCode, so a body such as
                            // {"error":{"errorDetail":[{"errorCode":"22464039"}]}} selects the
                            // fixed text. If a key is absent, optJSONObject returns null and the
                            // next call throws, which is why RuntimeException is caught too.
                            String errorcode = jsonObject.optJSONObject("error").optJSONArray("errorDetail").optJSONObject(0).optString("errorCode");
                            if ("22464039".equals(errorcode)) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onLoadListener.OnLoadFailed("上传失败,云空间已满,请先去华为云空间管理数据");
                                    }
                                });
                            } else {
                                mHandler.post(() -> onLoadListener.OnLoadFailed(e.getMessage()));
                            }
                        } catch (JSONException | RuntimeException jsonException) {
                            mHandler.post(() -> onLoadListener.OnLoadFailed(e.getMessage()));
                        }
                    } else {

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onLoadListener.OnLoadFailed(e.getMessage());
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Downloads a file's content into outputStream on a worker task and reports progress to
     * runnable. runnable's methods are called on the task's thread, not through mHandler, so UI
     * work there needs its own posting. outputStream is neither opened nor closed here.
     */
    public static void downLoadFile(String fileId, OutputStream outputStream, final DownLoadRunable runnable) {
        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {

                try {
                    // 如果fileId 为null则直接返回。
                    if (null == fileId) {
                        // A null id returns without calling any runnable method, not even
                        // onDownLoadFailed.
                        Logger.e("DriveTask", "executeFilesGet error, need to create file.");
                        return;
                    }
                    runnable.onStartDownLoad();
                    // 获取drive服务实例。
                    Drive drive = getDrive();

                    Drive.Files.Get filesGetId = drive.files().get(fileId);
                    // A first request fetches only id and size, which are needed to set the
                    // download range. The content itself comes from a second request built with
                    // the content form.
                    filesGetId.setFields("id,size");
                    long fileSize = filesGetId.execute().getSize();

                    Drive.Files.Get filesGetContent = drive.files().get(fileId);
                    filesGetContent.setForm("content");

                    // 获取文件下载类。
                    MediaHttpDownloader mediaHttpDownloader = filesGetContent.getMediaHttpDownloader();

                    // 分段下载
                    boolean directDownloadEnabled = fileSize < HuaweiFileCloudViewModel.DIRECT_DOWNLOAD_MAX_SIZE;
                    // For a size of 5000 bytes the range runs from 0 to 4999. Sizes below
                    // DIRECT_DOWNLOAD_MAX_SIZE use a direct request, and others the non-direct
                    // mode.
                    mediaHttpDownloader.setContentRange(0, fileSize - 1).setDirectDownloadEnabled(directDownloadEnabled);


                    // 注册下载进度监听。
                    mediaHttpDownloader.setProgressListener(new MediaHttpDownloaderProgressListener() {
                        @Override
                        public void progressChanged(MediaHttpDownloader downloader) throws IOException {
                            double progress = downloader.getProgress();
                            // The downloader's progress value is forwarded unchanged on every
                            // change.
                            runnable.onDownLoading(progress);


                        }
                    });

                    // 下载文件。
                    filesGetContent.executeContentAndDownloadTo(outputStream);

                    runnable.onDownLoadSuceeded();


                } catch (Exception e) {
                    // The error is only logged to Exception.txt, then onDownLoadFailed is called
                    // on this same thread.
                    WriteExpetion(e, null);
                    runnable.onDownLoadFailed();
                }
            }
        });
    }


    /**
     * Deletes synchronously on the caller's thread, which on Android must not be the main thread,
     * and runs runnable there only after the delete succeeds. An IOException is only logged to
     * Logcat: runnable is not run, and nothing goes to Exception.txt.
     */
    public static void deleteFile(String fileId, Runnable runnable) {
        try {
            // 获取drive服务实例。
            Drive drive = getDrive();

            drive.files().delete(fileId).execute();
            runnable.run();
        } catch (IOException e) {
            Log.e("tag", "deleteFile error: " + e.toString());
        }
    }




    /**
     * Every exception is first appended to Exception.txt as a newline, a "yyyy-MM-dd HH:mm:ss"
     * timestamp, another newline and the message. This write is queued as its own task, so it
     * happens even when no listener is given. Only then is the listener told, always on the main
     * thread: with the code's text from map, else with an empty message.
     */
    public static <T > void WriteExpetion(final Exception e, final OnLoadListener<T> onLoadListener) {
        TaskManager.getInstance().execute(new DriveTask() {
            @Override
            public void call() {

                //写入异常日志
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // A formatter is created per task instead of sharing one SimpleDateFormat across
                // threads. It uses the device's default time zone.
                String date = df.format(new Date());

                // A null exception message is appended as the text null through string
                // concatenation.
                writeFileFromString(getCacaheFile(), "\n" + date + "\n" + e.getMessage(), true);
            }
        });

        // Without a listener, only the log entry is made.
        if (onLoadListener == null) {
            return;
        }


        if (e instanceof HttpResponseException) {
            HttpResponseException e1 = (HttpResponseException) e;
            MyLogUtils.log(e1.getContent());
            try {
                JSONObject jsonObject = new JSONObject(e1.getContent());
                // For a body {"error":{"errorDetail":[{"errorCode":"21004002"}]}}, the extracted
                // code is found in map and its text is posted.
                final String errorcode = jsonObject.optJSONObject("error").optJSONArray("errorDetail").optJSONObject(0).optString("errorCode");
                if (map.get(errorcode) != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadListener.OnLoadFailed(map.get(errorcode));
                        }
                    });
                } else {
                    // A code absent from map, including the empty string optString returns for a
                    // missing errorCode field, gives an empty message.
                    mHandler.post(() -> onLoadListener.OnLoadFailed(""));
                }

            } catch (JSONException jsonException) {
                // A body that is not valid JSON also gives an empty message.
                mHandler.post(() -> onLoadListener.OnLoadFailed(""));
            }

        } else {
            // Any exception that is not an HttpResponseException, such as a plain IOException, is
            // reported with an empty message.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLoadListener.OnLoadFailed("");
                }
            });
        }
    }


}
