/*
 * Data-access contract for download history records, including a lookup that needs both a file
 * path and a user id.
 */
package com.drarorel.android.cajviewer.db;

import com.drarorel.android.cajviewer.bean.DownLoadHistory;

import java.util.List;

public interface DownLoadHistoryDao {
    long insert(DownLoadHistory Meta);
    void delete(DownLoadHistory file);
    int update(DownLoadHistory file);
    List<DownLoadHistory> getAll();
    DownLoadHistory getFileByPath(String filePath,String userid);
}
