/*
 * Records and queries recently opened files in the app database. Each row is tagged with the
 * default user id for a local file or with the signed-in user's id for a cloud file. The insert,
 * rename and single-delete methods hand their work to ThreadPoolExecutorUtil and then post
 * OnRecentFileLoadEvent(true) on EventBus so lists can reload. The clear-all method and the list
 * getters run on the caller's thread and post nothing.
 */
package com.drarorel.android.cajviewer.utils;

import com.drarorel.android.cajviewer.bean.RecentFileMeta;
import com.drarorel.android.cajviewer.db.AppDatabase;
import com.drarorel.android.cajviewer.event.OnRecentFileLoadEvent;
import com.drarorel.huiweiaccount.AuthAccountUtils;
import com.huawei.cloud.services.drive.model.File;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DbUtils {

    public static void insertOrUpdateRecentFile(String path, File file) {
        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                // A null cloud File marks a local file, looked up with the default user id and
                // flag 0; a cloud file uses the signed-in user's id and flag 1, so local and cloud
                // entries for one path are looked up separately.
                RecentFileMeta fileByPath = AppDatabase.getDatabase().recentFileDao().getFileByPath(path,file==null? AuthAccountUtils.get_DEFAULT_UserID() : AuthAccountUtils.getUserID(),file==null?0:1);
                if(fileByPath==null)
                {
                    // getFileMetaByFile may yield null, in which case nothing is stored but the
                    // reload event is still posted.
                    RecentFileMeta fileMetaByFile = RecentFileMeta.getFileMetaByFile(file, new java.io.File(path));
                    if(fileMetaByFile!=null) AppDatabase.getDatabase().recentFileDao().insert(fileMetaByFile);
                }
                else
                {
                    // An existing row only gets its read time set to now; its other fields keep
                    // their old values.
                    fileByPath.setFilereadtime(new Date());
                    AppDatabase.getDatabase().recentFileDao().update(fileByPath);
                }

                EventBus.getDefault().post(new OnRecentFileLoadEvent(true));
            }
        });
    }

    //当历史文件修改文件名后
    public static void UpdateRecentFile(String path,String newPath,String newsimplename,String newfilename) {
        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                // This lookup, like the one in toDeleteRecentFile, passes only the path, without
                // the user id or flag used by insertOrUpdateRecentFile.
                RecentFileMeta fileByPath = AppDatabase.getDatabase().recentFileDao().getFileByPath(path);
                if(fileByPath!=null)
                {
                    fileByPath.setFilepath(newPath);
                    fileByPath.setSimplename(newsimplename);
                    fileByPath.setFilename(newfilename);
                    AppDatabase.getDatabase().recentFileDao().update(fileByPath);
                }
                // The event is posted even when no row matched the old path.
                EventBus.getDefault().post(new OnRecentFileLoadEvent(true));
            }
        });
    }

    //删除记录
    public static void toDeleteRecentFile(String path) {
        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                RecentFileMeta fileByPath = AppDatabase.getDatabase().recentFileDao().getFileByPath(path);
                if(fileByPath!=null) AppDatabase.getDatabase().recentFileDao().delete(fileByPath);
                EventBus.getDefault().post(new OnRecentFileLoadEvent(true));
            }
        });
    }

    //删除记录
    public static void toDeleteRecentFileByFileId(String fileid) {
        ThreadPoolExecutorUtil.doRunnable(new Runnable() {
            @Override
            public void run() {
                // Deletion by file id is scoped to the signed-in user's id, so rows under the
                // default id are not touched.
                AppDatabase.getDatabase().recentFileDao().deleteAllById(AuthAccountUtils.getUserID(),fileid);
                EventBus.getDefault().post(new OnRecentFileLoadEvent(true));
            }
        });
    }

    //清空所有最近数据
    public static void toDeleteAllRecentFile() {
        // Removes both the default-id rows and the signed-in user's rows, synchronously and
        // without posting an event, so callers must refresh their own lists.
        AppDatabase.getDatabase().recentFileDao().deleteAll(AuthAccountUtils.get_DEFAULT_UserID());
        AppDatabase.getDatabase().recentFileDao().deleteAll(AuthAccountUtils.getUserID());
    }

    public static List<RecentFileMeta> getALllRecentFiles() {
        // Returns rows of both the signed-in user and the default id;
        // getALllRecentFilesByDefaultAndUserid runs the same query.
        return AppDatabase.getDatabase().recentFileDao().getAllByUserIdAndDefaultId(AuthAccountUtils.getUserID(),AuthAccountUtils.get_DEFAULT_UserID());
    }

    public static List<RecentFileMeta> getALllRecentFilesByContent(String content) {
        return AppDatabase.getDatabase().recentFileDao().getAllByName(content);
    }

    public static List<RecentFileMeta> getAllLocalRecentFiles() {
        return AppDatabase.getDatabase().recentFileDao().getAllLocalFile();
    }

    public static List<RecentFileMeta> getALllRecentFilesByDefaultAndUserid() {
        return AppDatabase.getDatabase().recentFileDao().getAllByUserIdAndDefaultId(AuthAccountUtils.getUserID(),AuthAccountUtils.get_DEFAULT_UserID());
    }
}
