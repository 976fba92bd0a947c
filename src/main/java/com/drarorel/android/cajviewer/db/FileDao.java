/*
 * Data-access contract for FileMeta records: single-record writes, bulk deletes, and reads of all
 * rows or rows filtered by name.
 */
package com.drarorel.android.cajviewer.db;

import com.drarorel.android.cajviewer.bean.FileMeta;

import java.util.List;

public interface FileDao {
    long insert(FileMeta Meta);

    void delete(FileMeta file);

    int update(FileMeta file);

    void deleteAllThisPath(String path);

    void deleteAll();

    List<FileMeta> getAll();

    List<FileMeta> getAllByName(String filter);
}
