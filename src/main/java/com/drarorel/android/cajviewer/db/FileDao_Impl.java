/*
 * Implements FileDao on the `localfile` table, turning FileMeta objects into rows and rows back
 * into FileMeta objects. The constructor builds each statement once: an adapter for each of
 * insert, delete and update, each holding its SQL and a bind routine that fills the placeholders
 * from a FileMeta, plus two shared statements for the bulk deletes. Every write runs in its own
 * transaction on __db, which is committed only if the statement finishes without throwing. The two
 * reads bind their arguments, read each cursor row into a new FileMeta, and convert date columns
 * through Converters. Each public method first asserts that it is not being called inside a
 * suspending transaction.
 */
package com.drarorel.android.cajviewer.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drarorel.android.cajviewer.bean.FileMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class FileDao_Impl implements FileDao {
    /**
     * Database shared by every adapter and statement below. Each public method opens, marks and
     * ends its own transaction on it.
     */
    private final RoomDatabase __db;

    /**
     * Built once and reused for every insert; its bind routine must fill the 11 placeholders in
     * the same order as the column list in its SQL.
     */
    private final EntityInsertionAdapter<FileMeta> __insertionAdapterOfFileMeta;

    private final EntityDeletionOrUpdateAdapter<FileMeta> __deletionAdapterOfFileMeta;

    private final EntityDeletionOrUpdateAdapter<FileMeta> __updateAdapterOfFileMeta;

    /**
     * Shared statements are compiled once and handed out with acquire. Every caller must give them
     * back with release, or later calls cannot reuse them.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllThisPath;

    public FileDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFileMeta = new EntityInsertionAdapter<FileMeta>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // INSERT OR REPLACE replaces an existing row with a clashing key instead of
                // failing. nullif(?, 0) stores an id of 0 as NULL, so the database assigns the id;
                // for example, getId() 0 gives a new row, while getId() 5 overwrites row 5.
                return "INSERT OR REPLACE INTO `localfile` (`id`,`filepath`,`filename`,`parentfolderpath`,`simplename`,`filesize`,`filecreatetime`,`fileupdatetime`,`fileaddtime`,`isrcent`,`filetype`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final FileMeta value) {
                // Parameter 1 is the id, which nullif turns from 0 into NULL; parameters 2 to 11
                // follow the column order of the SQL.
                stmt.bindLong(1, value.getId());
                // Each nullable string is checked first so that a Java null becomes SQL NULL
                // through bindNull rather than being passed to bindString.
                if (value.getFilepath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFilepath());
                }
                if (value.getFilename() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFilename());
                }
                if (value.getParentfolderpath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getParentfolderpath());
                }
                if (value.getSimplename() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSimplename());
                }
                // Filesize and isrcent are primitives, so they are bound directly and are never
                // NULL.
                stmt.bindLong(6, value.getFilesize());
                final Long _tmp;
                // Dates are stored as Long values from Converters.dateToTimestamp. When the
                // converter yields null, the column is set to NULL.
                _tmp = Converters.dateToTimestamp(value.getFilecreatetime());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = Converters.dateToTimestamp(value.getFileupdatetime());
                if (_tmp_1 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp_1);
                }
                final Long _tmp_2;
                _tmp_2 = Converters.dateToTimestamp(value.getFileaddtime());
                if (_tmp_2 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_2);
                }
                stmt.bindLong(10, value.getIsrcent());
                if (value.getFiletype() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getFiletype());
                }
            }
        };
        this.__deletionAdapterOfFileMeta = new EntityDeletionOrUpdateAdapter<FileMeta>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Matches by id alone, so the other fields of the passed object play no part. An
                // id with no matching row deletes nothing.
                return "DELETE FROM `localfile` WHERE `id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final FileMeta value) {
                // The only placeholder is the id in the WHERE clause.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfFileMeta = new EntityDeletionOrUpdateAdapter<FileMeta>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Twelve placeholders: the 11 SET values and then the id in WHERE. The row is
                // found by the object's current id and every column is overwritten. OR ABORT makes
                // a constraint clash throw, which rolls back the enclosing transaction.
                return "UPDATE OR ABORT `localfile` SET `id` = ?,`filepath` = ?,`filename` = ?,`parentfolderpath` = ?,`simplename` = ?,`filesize` = ?,`filecreatetime` = ?,`fileupdatetime` = ?,`fileaddtime` = ?,`isrcent` = ?,`filetype` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement stmt,
                    @NonNull final FileMeta value) {
                // Parameters 1 to 11 are bound exactly as in the insert adapter, so a change to
                // one bind routine must be made in the other too.
                stmt.bindLong(1, value.getId());
                if (value.getFilepath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFilepath());
                }
                if (value.getFilename() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFilename());
                }
                if (value.getParentfolderpath() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getParentfolderpath());
                }
                if (value.getSimplename() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSimplename());
                }
                stmt.bindLong(6, value.getFilesize());
                final Long _tmp;
                _tmp = Converters.dateToTimestamp(value.getFilecreatetime());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = Converters.dateToTimestamp(value.getFileupdatetime());
                if (_tmp_1 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp_1);
                }
                final Long _tmp_2;
                _tmp_2 = Converters.dateToTimestamp(value.getFileaddtime());
                if (_tmp_2 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_2);
                }
                stmt.bindLong(10, value.getIsrcent());
                if (value.getFiletype() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getFiletype());
                }
                // Parameter 12 is the WHERE id. It gets the same value as parameter 1, so the id
                // itself never changes through this update.
                stmt.bindLong(12, value.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Has no WHERE clause, so it removes every row in the table.
                final String _query = "delete  FROM localfile";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllThisPath = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Builds a prefix pattern. For example, rootPath "/a/b" deletes rows whose
                // parentfolderpath is "/a/b", "/a/b/c" or "/a/b2". Any % or _ in rootPath acts as
                // a wildcard, and SQLite's LIKE ignores ASCII case.
                final String _query = "delete  FROM localfile WHERE parentfolderpath LIKE '' || ? || '%' ";
                return _query;
            }
        };
    }

    @Override
    public long insert(final FileMeta fileMeta) {
        // Fails fast when called from inside a suspending transaction on this database, before any
        // transaction is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the rowid of the inserted or replacing row, which is the new id when the
            // object's id was 0.
            final long _result = __insertionAdapterOfFileMeta.insertAndReturnId(fileMeta);
            // The transaction is marked successful only after the insert returns. If the insert
            // throws, endTransaction in finally rolls it back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final FileMeta fileMeta) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count of deleted rows from handle is thrown away, so callers cannot tell whether
            // any row matched.
            __deletionAdapterOfFileMeta.handle(fileMeta);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final FileMeta fileMeta) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            // handle returns the number of rows changed: 0 when no row has this id, or 1 when one
            // does.
            _total += __updateAdapterOfFileMeta.handle(fileMeta);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released in finally after
        // endTransaction, so it is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void deleteAllThisPath(final String rootPath) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllThisPath.acquire();
        int _argIndex = 1;
        // A null rootPath is bound as NULL. Then '' || NULL || '%' is NULL, the LIKE is never
        // true, and nothing is deleted.
        if (rootPath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, rootPath);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released last, after the transaction has ended, so the shared statement can be
            // handed out again.
            __preparedStmtOfDeleteAllThisPath.release(_stmt);
        }
    }

    @Override
    public List<FileMeta> getAll() {
        final String _sql = "SELECT * FROM localfile";
        // Pooled query object with 0 bind arguments; it must be released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name, so the loop does not depend on the
            // column order that SELECT * returns. A missing column throws before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
            final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
            final int _cursorIndexOfParentfolderpath = CursorUtil.getColumnIndexOrThrow(_cursor, "parentfolderpath");
            final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
            final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
            final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
            final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
            final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
            final int _cursorIndexOfIsrcent = CursorUtil.getColumnIndexOrThrow(_cursor, "isrcent");
            final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
            // Sized to the row count; an empty table yields an empty list rather than null.
            final List<FileMeta> _result = new ArrayList<FileMeta>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FileMeta _item;
                _item = new FileMeta();
                final int _tmpId;
                // The id is read as an int, although the insert and update adapters bind it as a
                // long.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpFilepath;
                // The isNull check keeps SQL NULL as Java null for each text column.
                if (_cursor.isNull(_cursorIndexOfFilepath)) {
                    _tmpFilepath = null;
                } else {
                    _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
                }
                _item.setFilepath(_tmpFilepath);
                final String _tmpFilename;
                if (_cursor.isNull(_cursorIndexOfFilename)) {
                    _tmpFilename = null;
                } else {
                    _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                }
                _item.setFilename(_tmpFilename);
                final String _tmpParentfolderpath;
                if (_cursor.isNull(_cursorIndexOfParentfolderpath)) {
                    _tmpParentfolderpath = null;
                } else {
                    _tmpParentfolderpath = _cursor.getString(_cursorIndexOfParentfolderpath);
                }
                _item.setParentfolderpath(_tmpParentfolderpath);
                final String _tmpSimplename;
                if (_cursor.isNull(_cursorIndexOfSimplename)) {
                    _tmpSimplename = null;
                } else {
                    _tmpSimplename = _cursor.getString(_cursorIndexOfSimplename);
                }
                _item.setSimplename(_tmpSimplename);
                final long _tmpFilesize;
                // Filesize and isrcent are read without a NULL check. A NULL stored there reads as
                // 0 from an Android SQLite cursor.
                _tmpFilesize = _cursor.getLong(_cursorIndexOfFilesize);
                _item.setFilesize(_tmpFilesize);
                final Date _tmpFilecreatetime;
                // Each timestamp is read into a boxed Long so that NULL reaches
                // Converters.fromTimestamp as null rather than as 0.
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfFilecreatetime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfFilecreatetime);
                }
                _tmpFilecreatetime = Converters.fromTimestamp(_tmp);
                _item.setFilecreatetime(_tmpFilecreatetime);
                final Date _tmpFileupdatetime;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFileupdatetime)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfFileupdatetime);
                }
                _tmpFileupdatetime = Converters.fromTimestamp(_tmp_1);
                _item.setFileupdatetime(_tmpFileupdatetime);
                final Date _tmpFileaddtime;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfFileaddtime)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfFileaddtime);
                }
                _tmpFileaddtime = Converters.fromTimestamp(_tmp_2);
                _item.setFileaddtime(_tmpFileaddtime);
                final int _tmpIsrcent;
                _tmpIsrcent = _cursor.getInt(_cursorIndexOfIsrcent);
                _item.setIsrcent(_tmpIsrcent);
                final String _tmpFiletype;
                if (_cursor.isNull(_cursorIndexOfFiletype)) {
                    _tmpFiletype = null;
                } else {
                    _tmpFiletype = _cursor.getString(_cursorIndexOfFiletype);
                }
                _item.setFiletype(_tmpFiletype);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FileMeta> getAllByName(final String searchName) {
        // Substring match on filename. For example, "abc" matches "xabcx.caj", and an empty
        // searchName matches every non-NULL filename. A null searchName makes the pattern NULL, so
        // the result is empty.
        final String _sql = "SELECT * FROM localfile  WHERE filename LIKE '%' || ? || '%' ";
        // The 1 is the number of bind arguments the query expects.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (searchName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchName);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Row mapping is identical to getAll; a column added to FileMeta has to be read in
            // both methods and bound in both adapters.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
            final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
            final int _cursorIndexOfParentfolderpath = CursorUtil.getColumnIndexOrThrow(_cursor, "parentfolderpath");
            final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
            final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
            final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
            final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
            final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
            final int _cursorIndexOfIsrcent = CursorUtil.getColumnIndexOrThrow(_cursor, "isrcent");
            final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
            final List<FileMeta> _result = new ArrayList<FileMeta>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FileMeta _item;
                _item = new FileMeta();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpFilepath;
                if (_cursor.isNull(_cursorIndexOfFilepath)) {
                    _tmpFilepath = null;
                } else {
                    _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
                }
                _item.setFilepath(_tmpFilepath);
                final String _tmpFilename;
                if (_cursor.isNull(_cursorIndexOfFilename)) {
                    _tmpFilename = null;
                } else {
                    _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                }
                _item.setFilename(_tmpFilename);
                final String _tmpParentfolderpath;
                if (_cursor.isNull(_cursorIndexOfParentfolderpath)) {
                    _tmpParentfolderpath = null;
                } else {
                    _tmpParentfolderpath = _cursor.getString(_cursorIndexOfParentfolderpath);
                }
                _item.setParentfolderpath(_tmpParentfolderpath);
                final String _tmpSimplename;
                if (_cursor.isNull(_cursorIndexOfSimplename)) {
                    _tmpSimplename = null;
                } else {
                    _tmpSimplename = _cursor.getString(_cursorIndexOfSimplename);
                }
                _item.setSimplename(_tmpSimplename);
                final long _tmpFilesize;
                _tmpFilesize = _cursor.getLong(_cursorIndexOfFilesize);
                _item.setFilesize(_tmpFilesize);
                final Date _tmpFilecreatetime;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfFilecreatetime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfFilecreatetime);
                }
                _tmpFilecreatetime = Converters.fromTimestamp(_tmp);
                _item.setFilecreatetime(_tmpFilecreatetime);
                final Date _tmpFileupdatetime;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFileupdatetime)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfFileupdatetime);
                }
                _tmpFileupdatetime = Converters.fromTimestamp(_tmp_1);
                _item.setFileupdatetime(_tmpFileupdatetime);
                final Date _tmpFileaddtime;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfFileaddtime)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfFileaddtime);
                }
                _tmpFileaddtime = Converters.fromTimestamp(_tmp_2);
                _item.setFileaddtime(_tmpFileaddtime);
                final int _tmpIsrcent;
                _tmpIsrcent = _cursor.getInt(_cursorIndexOfIsrcent);
                _item.setIsrcent(_tmpIsrcent);
                final String _tmpFiletype;
                if (_cursor.isNull(_cursorIndexOfFiletype)) {
                    _tmpFiletype = null;
                } else {
                    _tmpFiletype = _cursor.getString(_cursorIndexOfFiletype);
                }
                _item.setFiletype(_tmpFiletype);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reports no converter classes to supply at runtime; date conversion in this class calls
     * Converters statically.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
