/*
 * Declares Room operations on the `recentfile` table for RecentFileMeta: insert, update and delete
 * by entity, plus deletes and queries filtered by user id, id, file name or path, and the
 * isopenfiletype flag. A pattern of the form '' || :x || '' acts as equality except that LIKE
 * ignores ASCII case and treats % and _ in the argument as wildcards. A pattern with '%' on a side
 * matches on that side as a prefix or substring.
 */
package com.drarorel.android.cajviewer.db;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.drarorel.android.cajviewer.bean.RecentFileMeta;

import java.util.List;

public interface RecentFileDao {
    @Insert
    public long insert(RecentFileMeta fileMeta);

    @Update
    public int update(RecentFileMeta fileMeta);

    @Delete
    void delete(RecentFileMeta fileMeta);

    /**
     * Also removes every row whose userid is empty, whatever userID is passed.
     */
    @Query("delete  FROM recentfile WHERE userid = '' OR userid LIKE '' || :userID || '' ")
    void deleteAll(String userID);

    @Query("delete  FROM recentfile WHERE userid = :defaultUserID AND id = :fileID ")
    void deleteAllById(String defaultUserID, String fileID);

    /**
     * Both lists are ordered newest fileopentime first: isopenfiletype 1 here and 0 in
     * getAllLocalFile.
     */
    @Query("SELECT * FROM recentfile WHERE isopenfiletype = 1 ORDER BY fileopentime DESC")
    List<RecentFileMeta> getAll();

    @Query("SELECT * FROM recentfile WHERE isopenfiletype = 0 ORDER BY fileopentime DESC")
    List<RecentFileMeta> getAllLocalFile();

    @Query("SELECT * FROM recentfile WHERE userid = '' OR userid LIKE '' || :userID || '' ORDER BY fileopentime DESC")
    List<RecentFileMeta> getAllByUserId(String userID);

    @Query("SELECT * FROM recentfile WHERE filename LIKE '%' || :searchName || '%' ")
    List<RecentFileMeta> getAllByName(String searchName);

    /**
     * LIMIT 1 with no ORDER BY returns one arbitrary match, or null when nothing matches.
     */
    @Query("SELECT * FROM recentfile WHERE filepath LIKE '' || :Filepath || '%' AND userid LIKE '%' || :userID || '%' LIMIT 1")
    RecentFileMeta getFileByPath(String Filepath, String userID);

    @Query("SELECT * FROM recentfile WHERE filename  LIKE '%' || :Filepath || '%' AND userid LIKE '%' || :userID || '%' AND isremotenotdownload LIKE '%' || :isDocsion || '%' LIMIT 1")
    RecentFileMeta getFileByPath(String Filepath, String userID,int isDocsion);

    @Query("SELECT * FROM recentfile WHERE filename LIKE '' || :Filepath || '%' LIMIT 1")
    RecentFileMeta getFileByPath(String Filepath);

    @Query("SELECT * FROM recentfile WHERE userid = :defaultUserID AND id LIKE '' || :fileID || '%' ")
    List<RecentFileMeta> getAllByUserIdAndDefaultId(String defaultUserID, String fileID);
}
