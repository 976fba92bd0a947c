package com.drarorel.android.cajviewer.db;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.drarorel.android.cajviewer.bean.TranslateDb;

import java.util.List;

/**
 * Declares Room operations on the `translate` table for TranslateDb: insert, update and delete by
 * entity, a full clear, and lookups by file name, file path, cajmd5 and user id. The lookups built
 * as '' || :userId || '' compare userid case-insensitively, and any % or _ in the argument acts as
 * a wildcard.
 */
public interface TranslateDao {
    @Insert
    public long insert(TranslateDb file);

    @Update
    public int update(TranslateDb file);

    @Delete
    void delete(TranslateDb file);

    @Query("SELECT * FROM translate WHERE filename LIKE '%' || :searchName || '%' AND userid LIKE '%' || :userId || '%'")
    List<TranslateDb> getAllByName(String searchName, String userId);

    @Query("SELECT *  FROM translate  WHERE filepath = :path AND userid LIKE '' || :userId || '' ")
    TranslateDb getFileByPath(String path, String userId);

    @Query("SELECT *  FROM translate  WHERE cajmd5 = :md5 AND userid LIKE '' || :userId || '' ")
    TranslateDb getFileByMd5AndUserID(String md5, String userId);

    @Query("delete  FROM translate")
    void deleteAll();

    /**
     * Ignores userid and returns the first row that has this md5, or null when none does.
     */
    @Query("SELECT *  FROM translate  WHERE cajmd5 = :md5 LIMIT 1")
    TranslateDb getFileByMd5(String md5);

    @Query("SELECT *  FROM translate  WHERE userid LIKE '' || :userId || '' ")
    List<TranslateDb> getAllByUserId(String userId);

    @Query("SELECT *  FROM translate")
    List<TranslateDb> getAll();
}
