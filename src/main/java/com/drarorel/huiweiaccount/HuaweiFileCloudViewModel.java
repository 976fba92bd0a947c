/*
 * Wraps Huawei Drive operations for the UI. Most methods forward to HuaweiFileUtils with an
 * OnLoadListener, and its callbacks push results into LiveData fields that observers read through
 * the getters. Listing, search and application-data queries all write FileListMutableLiveData, so
 * whichever query answers last decides what observers see. JDBCMutableLiveData is set true after a
 * folder creation or upload succeeds. copyFile, getApplicationDataByFileName and
 * doDownLoadApplicationDataByFileID instead build their own Drive client and run requests
 * synchronously on the calling thread.
 */
package com.drarorel.huiweiaccount;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.huawei.cloud.base.media.MediaHttpDownloader;
import com.huawei.cloud.base.util.DateTime;
import com.huawei.cloud.base.util.StringUtils;
import com.huawei.cloud.services.drive.Drive;
import com.huawei.cloud.services.drive.model.About;
import com.huawei.cloud.services.drive.model.File;
import com.huawei.cloud.services.drive.model.FileList;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 华为云文件操作实体类
 */
public class HuaweiFileCloudViewModel extends AndroidViewModel {


   public static final String DEFAULTFOLDER = "cajCloudFiles";
    public static String DEFAULT_FOLDER_ID ="";
    /**
     * 需要获取的字段列表*/
    public static String FIELDS = "*";


    /**
     * 排序方式*/
    public static String ORDERFIELDS = "fileName";

    /**
     * 每页最大记录数*/

    public static int LENGTH = 100;

    /**
     * 直接下载内容限制大小，根据此大小判定直接下载还是分块下载。默认为20MB
     */
    public static long DIRECT_DOWNLOAD_MAX_SIZE = 20 *1024*1024;

    /**
     * 直接上传内容限制大小，默认为20MB
     */
    public static long DIRECT_UPLOAD_MAX_SIZE = 20 *1024*1024;

    Handler mHandler;

    /**
     * 所有文件数据
     */
    List<File> filesAll = new ArrayList<>();
    /**
     * 用来监听文件本地文件列表
     */
    MutableLiveData<List<File>> FileListMutableLiveData = new MutableLiveData<>();
    /**
     * 搜索结果
     */
    MutableLiveData<List<File>> FileSearchMutableLiveData = new MutableLiveData<>();

    /**
     * 用来监听JDBCMutableLiveData
     */
    MutableLiveData<Boolean> JDBCMutableLiveData = new MutableLiveData<>();

    //用来获取网盘信息
    MutableLiveData<About> userInfoMutableLiveData = new MutableLiveData<>();


    public LiveData<About> getUserInfoMutableLiveData() {
        return userInfoMutableLiveData;
    }


    public LiveData<Boolean> getJDBCMutableLiveData() {
        return JDBCMutableLiveData;
    }


    public HuaweiFileCloudViewModel(Application application) {
        super(application);
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Fetches the drive's About data and publishes it to userInfoMutableLiveData on success; a
     * failure leaves the previous value untouched.
     */
    public void toGetUserCloudInfo() {
        HuaweiFileUtils.toGetUserCloudInfo(new OnLoadListener<About>() {
            @Override
            public void OnLoadSucceeded(About data) {
                userInfoMutableLiveData.setValue(data);
            }

            @Override
            public void OnLoadFailed(String error) {
            }
        });
    }

    /**
     * Opens the update URL only when needUpdate is a real Boolean true, updateUrl is a non-empty
     * String and the parsed scheme is exactly https. For example, needUpdate stored as the string
     * "true", or an http URL, ends the method without starting anything.
     */
    private void checkUpdateProtocol(About data) {
        if (data == null) {
            return;
        }
        Log.d("tag", "checkUpdate: " + data.toString());
        Object value = data.get("needUpdate");
        boolean needUpdate = false;
        if (value instanceof Boolean) {
            needUpdate = (Boolean) value;
        }
        if (!needUpdate) {
            return;
        }
        String updateUrl = "";
        value = data.get("updateUrl");
        if (value instanceof String) {
            updateUrl = (String) value;
        }
        if (TextUtils.isEmpty(updateUrl)) {
            return;
        }
        Uri uri = Uri.parse(updateUrl);
        if (!"https".equals(uri.getScheme())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        try {
            // Started from the Application context; a missing handler for the URL is logged and
            // not rethrown.
            getApplication().startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.e("tag", "Activity Not found");
        }
    }

    /**
     * 获取文件列表
     *
     * @return
     */
    public LiveData<List<File>> getFileListMutableLiveData() {
        return FileListMutableLiveData;
    }

    /**
     * 返回搜索结果
     *
     * @return
     */
    public LiveData<List<File>> getFileSearchMutableLiveData() {
        return FileSearchMutableLiveData;
    }


    /**
     * 创建文件夹
     */
    public void createDirectory(String name) {
        HuaweiFileUtils.createDirectory(name, new OnLoadListener<File>() {
            @Override
            public void OnLoadSucceeded(File f) {
                JDBCMutableLiveData.setValue(true);
            }

            @Override
            public void OnLoadFailed(String error) {
            }
        });
    }


    /**
     * 创建文件
     */
    public void createFile(String dirId, OnLoadListener<File> o) {
        HuaweiFileUtils.createFile(dirId, o);
    }

    /**
     * 创建文件
     */
    public void createFile(String filePath, String des, byte[] FileCaJContent, String mimeType) {
        // Only filePath and des are used here. Any des containing the applicationData folder name
        // goes to doUpApplicationDataFolder with filePath as the folder name instead of a regular
        // upload.
        if (des.contains(IUrl.APPLICATIONDATA_FOLDER)) {
            doUpApplicationDataFolder(filePath);
        } else {
            HuaweiFileUtils.createFile(filePath, des, new OnLoadListener<File>() {
                @Override
                public void OnLoadSucceeded(File f) {
                    Toast.makeText(HuaWeiApp.getmApplication(), "上传成功",
                            Toast.LENGTH_SHORT).show();
                    JDBCMutableLiveData.setValue(true);
                }

                @Override
                public void OnLoadFailed(String error) {
                    // An empty error text falls back to a generic upload-failed message so the
                    // toast is never blank.
                    if (TextUtils.isEmpty(error)) {
                        error = "上传失败！";
                    }
                    Toast.makeText(HuaWeiApp.getmApplication(), error,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * 创建文件
     */
    public void createFile(InputStream inputStream, String contentType, String name, int len) {

        // Both callbacks are empty, so callers of this stream upload get no success or failure
        // signal.
        HuaweiFileUtils.createFile(inputStream, contentType, name, len, new OnLoadListener<File>() {
            @Override
            public void OnLoadSucceeded(File data) {
            }

            @Override
            public void OnLoadFailed(String error) {

            }
        });
    }


    /**
     * 复制文件
     */
    public void copyFile(File orgin, ArrayList<String> parentFolder) {
        try {
            Drive driveService = buildDrive();
            File fileMetadata = new File();
            if (orgin == null || orgin.getFileName() == null ||
                    parentFolder == null) {
                Log.e("tag", "copyFile arguments error");
                return;
            }
            // The copy's name gets a suffix with second resolution, for example notes.txt becomes
            // notes.txt_copy_ followed by yyyyMMdd_HHmmss. The suffix lands after any extension,
            // and two copies made in the same second get the same name.
            final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timestamp = dateFormat.format(new Date());
            fileMetadata.setFileName(orgin.getFileName() + "_copy_" + timestamp);
            fileMetadata.setDescription("copyFile");
            fileMetadata.setParentFolder(parentFolder);

            fileMetadata.setFavorite(true);
            fileMetadata.setEditedTime(new DateTime(System.currentTimeMillis()));
            Drive.Files.Copy copyRequest = driveService.files().copy(orgin.getId(), fileMetadata);
            copyRequest.setFields("*");

            // execute blocks the calling thread on the network, and the returned metadata is not
            // used afterwards; an IOException is only logged.
            fileMetadata = copyRequest.execute();
        } catch (IOException e) {
            Log.e("tag", "copyFile error: " + e.toString());
        }
    }

    /**
     * Builds a new Drive client on every call from the CredentialManager singleton's credential
     * and the Application context.
     */
    private Drive buildDrive() {
        CredentialManager cred = CredentialManager.getInstance();
        Drive driveService = new Drive.Builder(cred.getCredential(), getApplication()).build();
        return driveService;
    }

    /**
     * 文件更新
     */
    public void updateFile(File doc, OnLoadListener<File> file) {
        HuaweiFileUtils.updateFile(doc, file);
    }

    /**
     * 文件重命名
     */
    public void updateFile(File doc, String name, OnLoadListener<File> file) {
        HuaweiFileUtils.updateFile(doc, name, file);
    }

    /**
     * 删除文件
     */
    public void deleteFile(String file, OnLoadListener<Boolean> s) {
        HuaweiFileUtils.deleteFile(file, s);
    }

    /**
     * 获取文件元数据
     */
    public void getFileMetadata(String fileId, OnLoadListener<File> f) {

        HuaweiFileUtils.getFileMetadata(fileId, f);
    }

    /**
     * 下载文件
     */
    public void downLoadFile(String fileId, String path, DownLoadRunable d) {
        // Opens the output stream here and hands it to HuaweiFileUtils. A path that cannot be
        // opened surfaces as an unchecked RuntimeException rather than through the listener.
        java.io.File fc = new java.io.File(path);
        try {
            HuaweiFileUtils.downLoadFile(fileId, new FileOutputStream(fc), d);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * 首次进入默认展示的文件列表
     */
    public void getRootFileList() {
        getFolderFileList(IUrl.ROOT_FOLDER);
    }

    /**
     * 获取根目录的文件数据
     */
    public void getAllFileList() {
        getFolderFileList(IUrl.ROOT_FOLDER);
    }

    /**
     * Builds a parentFolder query for one folder, sorted by fileName, with at most LENGTH (100)
     * per page and every field. For example, dirId root gives 'root' in parentFolder.
     */
    public void getFolderFileList(String dirId) {
        getFileList("'" + dirId + "' in parentFolder", ORDERFIELDS, LENGTH, FIELDS);
    }

    /**
     * 清空所有文件存储list，递归搜索文件夹中的文件
     */
    public void toSearchAllPath(String keyword) {
        // filesAll must be emptied first because the recursive callbacks only ever append to it.
        filesAll.clear();
        getFileList("'root' in parentFolder", ORDERFIELDS, LENGTH, FIELDS, true, keyword);

    }

    /**
     * 搜索
     */
    public void searchFileList(String keyword) {
        // The keyword goes into the quoted query with backslashes and quotes escaped. Folders and
        // recycled files are left out.
        String safeKeyword = keyword == null ? "" : keyword.replace("\\", "\\\\").replace("'", "\\'");
        // For example, the keyword it's is sent as fileName contains 'it\'s'.
        getFileList("fileName contains '" + safeKeyword + "' and mimeType!='application/vnd.huawei-apps.folder' and recycled = false", ORDERFIELDS, LENGTH, FIELDS);
    }


    /**
     * 查询列表
     */
    public void getFileList(String queryParam, String orderBy, int pageSize, String field) {
        getFileList(queryParam, orderBy, pageSize, field, false, "");
    }

    /**
     * With isgetAll false, the returned list is published as it is. With isgetAll true, each
     * result adds its non-folder files whose names contain keyword to filesAll and republishes the
     * list. Every folder in the result then starts another query on that folder, so the walk ends
     * only when no more folders are found. An empty keyword matches every file, because
     * contains("") is true. A failed query at any level replaces the observed list with an empty
     * one.
     */
    public void getFileList(String queryParam, String orderBy, int pageSize, String field, boolean isgetAll, String keyword) {
        HuaweiFileUtils.getFileList(queryParam, orderBy, pageSize, field, new OnLoadListener<List<File>>() {
            @Override
            public void OnLoadSucceeded(List<File> list) {
                if (isgetAll) {
                    List<File> temp = new ArrayList<>();
                    for (File f :
                            list) {

                        System.out.println("query:" + queryParam + "f.name" + f.getFileName() + "是文件夹吗：" + f.getMimeType().equals("application/vnd.huawei-apps.folder"));
                        if (!f.getMimeType().equals("application/vnd.huawei-apps.folder") && f.getFileName().contains(keyword)) {
                            temp.add(f);
                        }
                    }
                    filesAll.addAll(temp);
                    System.out.println("filesAll的长度：" + filesAll.size());
                    // The same filesAll instance is set each time, so observers see the list grow
                    // as subfolder queries return.
                    FileListMutableLiveData.setValue(filesAll);
                    // 递归查询子文件夹
                    for (int i = 0; i < list.size(); i++) {
                        File f = list.get(i);
                        if (f.getMimeType().equals("application/vnd.huawei-apps.folder")) {
                            getFileList("'" + f.getId() + "' in parentFolder", orderBy, pageSize, field, isgetAll, keyword);
                        }

                    }

                } else {
                    FileListMutableLiveData.setValue(list);
                }

            }

            @Override
            public void OnLoadFailed(String error) {
                FileListMutableLiveData.setValue(new ArrayList<>());

            }
        });
    }

    /**
     * 获取资源变化通知
     */
    public void filesWatch(String token) {
        HuaweiFileUtils.filesWatch(token);
    }


    /**
     * 创建应用程序自己的目录
     */
    public void doUpApplicationDataFolder(String appFolder) {
        // Success is reported through JDBCMutableLiveData, like the other uploads; failures are
        // dropped.
        HuaweiFileUtils.doUpApplicationDataFolder(appFolder, new OnLoadListener<File>() {
            @Override
            public void OnLoadSucceeded(File data) {
                JDBCMutableLiveData.setValue(true);
            }

            @Override
            public void OnLoadFailed(String error) {
            }
        });
    }


    /**
     * 获取应用程序独有目录和文件列表信息
     */

    public void getApplicationDataList() {
        // Passes an empty first argument through to HuaweiFileUtils. The result replaces the
        // observed file list, and a failure clears it.
        HuaweiFileUtils.getApplicationDataList("", new OnLoadListener<List<File>>() {
            @Override
            public void OnLoadSucceeded(List<File> list) {
                FileListMutableLiveData.setValue(list);
            }

            @Override
            public void OnLoadFailed(String error) {
                FileListMutableLiveData.setValue(new ArrayList<>());

            }
        });
    }

    /**
     * Synchronously looks in the applicationData container for a non-folder file named name plus
     * .xml; for example, name backup searches for backup.xml. It fetches pages of 10 until a page
     * is null or empty or has no next cursor. It returns the first match in fileName order, or
     * null when nothing is found or the request throws.
     */
    public File getApplicationDataByFileName(String name) {

        Drive driveService = buildDrive();

        File files = null;
        String queryParam = "fileName = '" + name + ".xml' and mimeType != 'application/vnd.huawei-apps.folder'";

        int pageSize = 10;
        String containers = "applicationData";
        try {
            Drive.Files.List request = driveService.files().list();
            List<File> list = new ArrayList<>();
            do {
                FileList fileList = request.setQueryParam(queryParam).setPageSize(pageSize).setOrderBy("fileName")
                        .setFields("*").setContainers(containers).execute();
                if (fileList == null || fileList.getFiles().size() == 0) {
                    break;
                }
                list.addAll(fileList.getFiles());
                if (StringUtils.isNullOrEmpty(fileList.getNextCursor())) {
                    break;
                }
                // Feeding the response cursor back makes the next execute fetch the following page
                // and keeps the while condition true.
                request.setCursor(fileList.getNextCursor());
            }
            while (!StringUtils.isNullOrEmpty(request.getCursor()));
            if (list.size() > 0) {
                files = list.get(0);
            }

        } catch (IOException e) {
            Logger.e("tag", "RestoreData error: " + e.toString());
        }
        return files;
    }


    public void doDownLoadApplicationData(String fileID, String path, OnLoadListener<Boolean> s) {
        HuaweiFileUtils.doDownLoadApplicationDataByFileID(fileID, path, s);
    }


    /**
     * 根据文件id获取下载应用备份数据
     *
     * @param file
     */
    public void doDownLoadApplicationDataByFileID(File file, String savePath) {
        try {
            Drive driveService = buildDrive();

            long fileSize = file.getSize();
            Drive.Files.Get downloadFile = driveService.files().get(file.getId());

            MediaHttpDownloader downloader = downloadFile.getMediaHttpDownloader();


            boolean directDownload;
            // Files under DIRECT_DOWNLOAD_MAX_SIZE (20*1024*1024 = 20971520 bytes) use one direct
            // request and larger files use chunked transfer. For example, a 5 MB file downloads
            // directly, while one of exactly 20971520 bytes does not.
            if (fileSize < DIRECT_DOWNLOAD_MAX_SIZE) {
                directDownload = true;
            } else {
                directDownload = false;
            }
            // The range spans the whole file, bytes 0 to size minus 1; for example, a 1000-byte
            // file requests 0 to 999.
            downloader.setContentRange(0, fileSize - 1).setDirectDownloadEnabled(directDownload);
            java.io.File target = new java.io.File(savePath);
            // try-with-resources closes the target file even when the download throws. The
            // IOException is then only logged, so the caller cannot tell success from failure.
            try (FileOutputStream out = new FileOutputStream(target)) {
                downloadFile.executeContentAndDownloadTo(out);
            }
        } catch (IOException e) {
            Logger.e("tag", "RestoreData error: " + e.toString());
        }

    }

}
