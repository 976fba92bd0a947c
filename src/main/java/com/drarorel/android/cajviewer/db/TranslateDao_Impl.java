/*
 * Saves and loads TranslateDb records in the SQLite table `translate` through the Room runtime,
 * implementing TranslateDao on top of a single RoomDatabase. The constructor builds four reusable
 * write helpers: insert-or-replace, delete by id, update by id and delete all. The write methods
 * run those helpers inside a database transaction. Each read method instead acquires a pooled
 * query, binds its arguments by position, walks the cursor and copies all fifteen columns into a
 * new TranslateDb. Date fields cross the boundary as Long timestamps through Converters in both
 * directions, and text columns keep SQL NULL as Java null. Every read and write method first
 * asserts that it is not running inside a suspending transaction.
 */
package com.drarorel.android.cajviewer.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drarorel.android.cajviewer.bean.TranslateDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Instance state is only the database handle and the write helpers created once in the
 * constructor, so one instance serves repeated calls. Each read method builds and releases its own
 * query object per call instead of keeping one in a field.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TranslateDao_Impl implements TranslateDao {
    // The one database that every transaction, statement and cursor in this class goes through;
    // supplied by the caller and never replaced.
    private final RoomDatabase database;

    // Fills the fifteen placeholders of the INSERT OR REPLACE statement from a TranslateDb; only
    // insert uses it.
    private final EntityInsertionAdapter<TranslateDb> insertionAdapterOfTranslateDb;

    // Fills the single id placeholder of the DELETE statement; only delete uses it, so the other
    // fields of the passed record never reach the database.
    private final EntityDeletionOrUpdateAdapter<TranslateDb> deletionAdapterOfTranslateDb;

    // Fills fifteen SET placeholders plus the trailing WHERE id placeholder; only update uses it.
    private final EntityDeletionOrUpdateAdapter<TranslateDb> updateAdapterOfTranslateDb;

    // Reusable parameterless statement that empties the table; deleteAll acquires it and hands it
    // back on each call, so the same statement object can serve the next call.
    private final SharedSQLiteStatement preparedStmtOfDeleteAll;

    // Only stores the database and creates the four write helpers; no SQL is executed here, and
    // each helper supplies its statement text through createQuery.
    public TranslateDao_Impl(RoomDatabase database) {
        this.database = database;
        // The bind order below must match the column list in createQuery: 1 id, 2 filepath, 3
        // translatepath, 4 filename, 5 simplename, 6 md5, 7 filesize, 8 to 11 the four dates, 12
        // issucceed, 13 pages, 14 filetype, 15 userid. Swapping two positions would silently store
        // values in the wrong columns.
        this.insertionAdapterOfTranslateDb = new EntityInsertionAdapter<TranslateDb>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a record that still has id 0 is
                // written without an explicit key and the database is left to fill it, while a
                // nonzero id is written as given. OR REPLACE makes a row that clashes on a key be
                // replaced by the new values instead of making the insert fail.
                return "INSERT OR REPLACE INTO `translate` (`id`,`filepath`,`translatepath`,`filename`,`simplename`,`md5`,`filesize`,`filecreatetime`,`fileupdatetime`,`fileaddtime`,`translatetime`,`issucceed`,`pages`,`filetype`,`userid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TranslateDb value) {
                // The id is bound as a plain number, 0 included; mapping 0 to NULL happens in the
                // SQL, not here.
                stmt.bindLong(1, value.getId());
                // Each nullable text field takes one of two branches: null is stored as SQL NULL
                // and anything else as text. The same pattern repeats for positions 3 to 6, 14 and
                // 15.
                if (value.getFilepath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFilepath());
                }
                if (value.getTranslatepath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTranslatepath());
                }
                if (value.getFilename() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFilename());
                }
                if (value.getSimplename() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSimplename());
                }
                if (value.getMd5() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getMd5());
                }
                // filesize, issucceed and pages come from primitive getters, so they are bound
                // straight away with no null branch.
                stmt.bindLong(7, value.getFilesize());
                // Each Date is first turned into a Long by Converters.dateToTimestamp. When that
                // yields null the column is bound as NULL, otherwise the unboxed value is bound as
                // an integer. The same steps repeat for positions 9, 10 and 11.
                final Long _tmp;
                _tmp = Converters.dateToTimestamp(value.getFilecreatetime());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = Converters.dateToTimestamp(value.getFileupdatetime());
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_1);
                }
                final Long _tmp_2;
                _tmp_2 = Converters.dateToTimestamp(value.getFileaddtime());
                if (_tmp_2 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp_2);
                }
                final Long _tmp_3;
                _tmp_3 = Converters.dateToTimestamp(value.getTranslatetime());
                if (_tmp_3 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, _tmp_3);
                }
                // issucceed and pages are stored as integers exactly as the getters return them;
                // no range check is made.
                stmt.bindLong(12, value.getIssucceed());
                stmt.bindLong(13, value.getPages());
                if (value.getFiletype() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getFiletype());
                }
                if (value.getUserid() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getUserid());
                }
            }
        };
        // Deletion matches on id alone: a record whose id matches no row deletes nothing and
        // raises no error.
        this.deletionAdapterOfTranslateDb = new EntityDeletionOrUpdateAdapter<TranslateDb>(database) {
            @Override
            public String createQuery() {
                // The only placeholder is the id, so a record built with just its id set is enough
                // to delete the stored row.
                return "DELETE FROM `translate` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TranslateDb value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // Rewrites every stored column of the row whose id equals the record's id, including text
        // columns that become NULL when the record's field is null.
        this.updateAdapterOfTranslateDb = new EntityDeletionOrUpdateAdapter<TranslateDb>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail the statement with an exception
                // instead of replacing or skipping rows; in update that exception skips
                // setTransactionSuccessful, so the transaction is rolled back.
                return "UPDATE OR ABORT `translate` SET `id` = ?,`filepath` = ?,`translatepath` = ?,`filename` = ?,`simplename` = ?,`md5` = ?,`filesize` = ?,`filecreatetime` = ?,`fileupdatetime` = ?,`fileaddtime` = ?,`translatetime` = ?,`issucceed` = ?,`pages` = ?,`filetype` = ?,`userid` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TranslateDb value) {
                // Position 1 writes the record's id into the id column, and position 16 selects
                // the row by that same id, so the key is written back unchanged. Positions 2 to 15
                // follow the same order and null handling as the insert binder.
                stmt.bindLong(1, value.getId());
                if (value.getFilepath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFilepath());
                }
                if (value.getTranslatepath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTranslatepath());
                }
                if (value.getFilename() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFilename());
                }
                if (value.getSimplename() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSimplename());
                }
                if (value.getMd5() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getMd5());
                }
                stmt.bindLong(7, value.getFilesize());
                final Long _tmp;
                _tmp = Converters.dateToTimestamp(value.getFilecreatetime());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = Converters.dateToTimestamp(value.getFileupdatetime());
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_1);
                }
                final Long _tmp_2;
                _tmp_2 = Converters.dateToTimestamp(value.getFileaddtime());
                if (_tmp_2 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp_2);
                }
                final Long _tmp_3;
                _tmp_3 = Converters.dateToTimestamp(value.getTranslatetime());
                if (_tmp_3 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, _tmp_3);
                }
                stmt.bindLong(12, value.getIssucceed());
                stmt.bindLong(13, value.getPages());
                if (value.getFiletype() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getFiletype());
                }
                if (value.getUserid() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getUserid());
                }
                // The WHERE placeholder is the sixteenth because it follows the fifteen SET
                // placeholders in the SQL text.
                stmt.bindLong(16, value.getId());
            }
        };
        // Takes no arguments, so deleteAll binds nothing before executing it.
        this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause: every row is removed, for every userid at once.
                return "delete  FROM translate";
            }
        };
    }

    // Runs one insert in its own transaction and returns the row id that the insertion adapter
    // reports for the written row. The method itself does not write that id back into the passed
    // record, so a caller that needs it must use the return value.
    @Override
    public long insert(final TranslateDb fileMeta) {
        // Each data method starts with this guard, so calling it from inside a suspending
        // transaction fails immediately instead of blocking.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        // setTransactionSuccessful is reached only when the insert returns normally. If it throws,
        // endTransaction in finally rolls back and the exception propagates to the caller.
        try {
            long _result = this.insertionAdapterOfTranslateDb.insertAndReturnId(fileMeta);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(final TranslateDb fileMeta) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle executes the DELETE bound with this record's id. Its affected-row count is
            // not returned, so a caller cannot tell whether a row was actually removed.
            this.deletionAdapterOfTranslateDb.handle(fileMeta);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    // Returns how many rows the UPDATE changed: the count of rows whose id matched the record's
    // id, or 0 when none did. In the 0 case nothing is inserted, so a new record must go through
    // insert instead.
    @Override
    public int update(final TranslateDb fileMeta) {
        this.database.assertNotSuspendingTransaction();
        int _total = 0;
        this.database.beginTransaction();
        try {
            // _total starts at 0 and receives a single handle result, so the value returned is
            // exactly the count handle reports for this one record.
            _total +=this.updateAdapterOfTranslateDb.handle(fileMeta);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    // Empties the whole table in one transaction; a failure rolls back every deletion rather than
    // leaving part of the table removed.
    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction begins and released in finally
        // after endTransaction, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = this.preparedStmtOfDeleteAll.acquire();
        this.database.beginTransaction();
        try {
            // The count of removed rows that executeUpdateDelete returns is discarded; an already
            // empty table simply removes nothing.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    // Returns every stored record of every user, one fresh TranslateDb per row, in whatever order
    // SQLite yields since the query has no ORDER BY. An empty table gives an empty list, never
    // null.
    @Override
    public List<TranslateDb> getAll() {
        final String _sql = "SELECT * FROM translate";
        // The second argument is the number of bind placeholders, 0 here. The pooled query is
        // released in finally right after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are resolved by name once, before the loop, and reused for every
            // row. A column missing from the table throws here instead of yielding misplaced
            // values.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
            final int _cursorIndexOfTranslatepath = CursorUtil.getColumnIndexOrThrow(_cursor, "translatepath");
            final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
            final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
            final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
            final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
            final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
            final int _cursorIndexOfTranslatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "translatetime");
            final int _cursorIndexOfIssucceed = CursorUtil.getColumnIndexOrThrow(_cursor, "issucceed");
            final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
            final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            // Presized to the cursor's row count, so filling it never resizes the list.
            final List<TranslateDb> _result = new ArrayList<TranslateDb>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TranslateDb _item;
                _item = new TranslateDb();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                final String _tmpFilepath;
                // Text columns are checked with isNull first, so a SQL NULL becomes a Java null in
                // the record instead of going through getString.
                if (_cursor.isNull(_cursorIndexOfFilepath)) {
                    _tmpFilepath = null;
                } else {
                    _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
                }
                _item.setFilepath(_tmpFilepath);
                final String _tmpTranslatepath;
                if (_cursor.isNull(_cursorIndexOfTranslatepath)) {
                    _tmpTranslatepath = null;
                } else {
                    _tmpTranslatepath = _cursor.getString(_cursorIndexOfTranslatepath);
                }
                _item.setTranslatepath(_tmpTranslatepath);
                final String _tmpFilename;
                if (_cursor.isNull(_cursorIndexOfFilename)) {
                    _tmpFilename = null;
                } else {
                    _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                }
                _item.setFilename(_tmpFilename);
                final String _tmpSimplename;
                if (_cursor.isNull(_cursorIndexOfSimplename)) {
                    _tmpSimplename = null;
                } else {
                    _tmpSimplename = _cursor.getString(_cursorIndexOfSimplename);
                }
                _item.setSimplename(_tmpSimplename);
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                _item.setMd5(_tmpMd5);
                // filesize, issucceed and pages are read without a null check and stored straight
                // into the primitive setters.
                _item.setFilesize(_cursor.getLong(_cursorIndexOfFilesize));
                final Date _tmpFilecreatetime;
                final Long _tmp;
                // A NULL timestamp is kept as a null Long instead of a number from getLong.
                // Converters.fromTimestamp then decides how both null and non-null timestamps
                // become a Date.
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
                final Date _tmpTranslatetime;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfTranslatetime)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfTranslatetime);
                }
                _tmpTranslatetime = Converters.fromTimestamp(_tmp_3);
                _item.setTranslatetime(_tmpTranslatetime);
                _item.setIssucceed(_cursor.getInt(_cursorIndexOfIssucceed));
                _item.setPages(_cursor.getInt(_cursorIndexOfPages));
                final String _tmpFiletype;
                if (_cursor.isNull(_cursorIndexOfFiletype)) {
                    _tmpFiletype = null;
                } else {
                    _tmpFiletype = _cursor.getString(_cursorIndexOfFiletype);
                }
                _item.setFiletype(_tmpFiletype);
                final String _tmpUserid;
                if (_cursor.isNull(_cursorIndexOfUserid)) {
                    _tmpUserid = null;
                } else {
                    _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
                }
                _item.setUserid(_tmpUserid);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the query runs even when mapping a row throws,
            // so neither is left open after an exception.
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up one record by exact filepath and userid. Returns null when no row matches; when
    // several rows match, only the first row the cursor yields is used, and which one that is
    // stays undefined without an ORDER BY.
    @Override
    public TranslateDb getFileByPath(final String path, final String userid) {
        final String _sql = "SELECT * FROM translate where filepath = ? and userid = ?";
        // Two placeholders filled by position: 1 is path and 2 is userid, matching the order of ?
        // in the SQL text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null path is bound as NULL, and filepath = NULL is never true in SQL. So a null
        // argument, path or userid alike, matches no row and the method returns null.
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        _argIndex = 2;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
            final int _cursorIndexOfTranslatepath = CursorUtil.getColumnIndexOrThrow(_cursor, "translatepath");
            final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
            final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
            final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
            final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
            final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
            final int _cursorIndexOfTranslatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "translatetime");
            final int _cursorIndexOfIssucceed = CursorUtil.getColumnIndexOrThrow(_cursor, "issucceed");
            final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
            final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            final TranslateDb _result;
            // moveToFirst is false on an empty result, which selects the branch that returns null.
            if(_cursor.moveToFirst()) {
                _result = new TranslateDb();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                final String _tmpFilepath;
                if (_cursor.isNull(_cursorIndexOfFilepath)) {
                    _tmpFilepath = null;
                } else {
                    _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
                }
                _result.setFilepath(_tmpFilepath);
                final String _tmpTranslatepath;
                if (_cursor.isNull(_cursorIndexOfTranslatepath)) {
                    _tmpTranslatepath = null;
                } else {
                    _tmpTranslatepath = _cursor.getString(_cursorIndexOfTranslatepath);
                }
                _result.setTranslatepath(_tmpTranslatepath);
                final String _tmpFilename;
                if (_cursor.isNull(_cursorIndexOfFilename)) {
                    _tmpFilename = null;
                } else {
                    _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                }
                _result.setFilename(_tmpFilename);
                final String _tmpSimplename;
                if (_cursor.isNull(_cursorIndexOfSimplename)) {
                    _tmpSimplename = null;
                } else {
                    _tmpSimplename = _cursor.getString(_cursorIndexOfSimplename);
                }
                _result.setSimplename(_tmpSimplename);
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                _result.setMd5(_tmpMd5);
                // Same mapping as in getAll: text and Long columns keep NULL as null, while the
                // three numeric fields are read directly.
                _result.setFilesize(_cursor.getLong(_cursorIndexOfFilesize));
                final Date _tmpFilecreatetime;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfFilecreatetime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfFilecreatetime);
                }
                // Dates come back through Converters.fromTimestamp, the inverse of the
                // dateToTimestamp call used when the row was written.
                _tmpFilecreatetime = Converters.fromTimestamp(_tmp);
                _result.setFilecreatetime(_tmpFilecreatetime);
                final Date _tmpFileupdatetime;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFileupdatetime)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfFileupdatetime);
                }
                _tmpFileupdatetime = Converters.fromTimestamp(_tmp_1);
                _result.setFileupdatetime(_tmpFileupdatetime);
                final Date _tmpFileaddtime;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfFileaddtime)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfFileaddtime);
                }
                _tmpFileaddtime = Converters.fromTimestamp(_tmp_2);
                _result.setFileaddtime(_tmpFileaddtime);
                final Date _tmpTranslatetime;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfTranslatetime)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfTranslatetime);
                }
                _tmpTranslatetime = Converters.fromTimestamp(_tmp_3);
                _result.setTranslatetime(_tmpTranslatetime);
                _result.setIssucceed(_cursor.getInt(_cursorIndexOfIssucceed));
                _result.setPages(_cursor.getInt(_cursorIndexOfPages));
                final String _tmpFiletype;
                if (_cursor.isNull(_cursorIndexOfFiletype)) {
                    _tmpFiletype = null;
                } else {
                    _tmpFiletype = _cursor.getString(_cursorIndexOfFiletype);
                }
                _result.setFiletype(_tmpFiletype);
                final String _tmpUserid;
                if (_cursor.isNull(_cursorIndexOfUserid)) {
                    _tmpUserid = null;
                } else {
                    _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
                }
                _result.setUserid(_tmpUserid);
            } else {
                _result = null;
            }
            // A non-null result is a new object built from the first matching row; later changes
            // to it do not reach the database until it is passed to update.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Matches on md5 across all users, unlike getFileByMd5AndUserID. For example, if rows for
    // userid A and userid B both hold md5 X, a call with X returns whichever of the two the cursor
    // yields first. Returns null when nothing matches or md5 is null.
    @Override
    public TranslateDb getFileByMd5(final String md5) {
        final String _sql = "SELECT * FROM translate where md5 = ?";
        // One placeholder, filled with md5 or with NULL when md5 is null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (md5 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, md5);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
            final int _cursorIndexOfTranslatepath = CursorUtil.getColumnIndexOrThrow(_cursor, "translatepath");
            final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
            final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
            final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
            final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
            final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
            final int _cursorIndexOfTranslatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "translatetime");
            final int _cursorIndexOfIssucceed = CursorUtil.getColumnIndexOrThrow(_cursor, "issucceed");
            final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
            final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            final TranslateDb _result;
            // Only the first row is read; any further matches stay unread and are discarded when
            // the cursor closes.
            if(_cursor.moveToFirst()) {
                _result = new TranslateDb();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                final String _tmpFilepath;
                if (_cursor.isNull(_cursorIndexOfFilepath)) {
                    _tmpFilepath = null;
                } else {
                    _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
                }
                _result.setFilepath(_tmpFilepath);
                final String _tmpTranslatepath;
                if (_cursor.isNull(_cursorIndexOfTranslatepath)) {
                    _tmpTranslatepath = null;
                } else {
                    _tmpTranslatepath = _cursor.getString(_cursorIndexOfTranslatepath);
                }
                _result.setTranslatepath(_tmpTranslatepath);
                final String _tmpFilename;
                if (_cursor.isNull(_cursorIndexOfFilename)) {
                    _tmpFilename = null;
                } else {
                    _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                }
                _result.setFilename(_tmpFilename);
                final String _tmpSimplename;
                if (_cursor.isNull(_cursorIndexOfSimplename)) {
                    _tmpSimplename = null;
                } else {
                    _tmpSimplename = _cursor.getString(_cursorIndexOfSimplename);
                }
                _result.setSimplename(_tmpSimplename);
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                _result.setMd5(_tmpMd5);
                _result.setFilesize(_cursor.getLong(_cursorIndexOfFilesize));
                final Date _tmpFilecreatetime;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfFilecreatetime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfFilecreatetime);
                }
                // Timestamps go through the same isNull check and Converters.fromTimestamp
                // conversion as in the other readers, so every method returns a given row with
                // identical Date values.
                _tmpFilecreatetime = Converters.fromTimestamp(_tmp);
                _result.setFilecreatetime(_tmpFilecreatetime);
                final Date _tmpFileupdatetime;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFileupdatetime)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfFileupdatetime);
                }
                _tmpFileupdatetime = Converters.fromTimestamp(_tmp_1);
                _result.setFileupdatetime(_tmpFileupdatetime);
                final Date _tmpFileaddtime;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfFileaddtime)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfFileaddtime);
                }
                _tmpFileaddtime = Converters.fromTimestamp(_tmp_2);
                _result.setFileaddtime(_tmpFileaddtime);
                final Date _tmpTranslatetime;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfTranslatetime)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfTranslatetime);
                }
                _tmpTranslatetime = Converters.fromTimestamp(_tmp_3);
                _result.setTranslatetime(_tmpTranslatetime);
                _result.setIssucceed(_cursor.getInt(_cursorIndexOfIssucceed));
                _result.setPages(_cursor.getInt(_cursorIndexOfPages));
                final String _tmpFiletype;
                if (_cursor.isNull(_cursorIndexOfFiletype)) {
                    _tmpFiletype = null;
                } else {
                    _tmpFiletype = _cursor.getString(_cursorIndexOfFiletype);
                }
                _result.setFiletype(_tmpFiletype);
                final String _tmpUserid;
                if (_cursor.isNull(_cursorIndexOfUserid)) {
                    _tmpUserid = null;
                } else {
                    _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
                }
                _result.setUserid(_tmpUserid);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Cleanup order matches the other readers: cursor first, then the pooled query.
            _cursor.close();
            _statement.release();
        }
    }

    // Same row mapping as getFileByMd5, narrowed to a single userid. Returns null when either
    // argument is null, because a comparison with NULL is never true, or when no row matches both
    // values.
    @Override
    public TranslateDb getFileByMd5AndUserID(final String md5, final String userid) {
        final String _sql = "SELECT * FROM translate where md5 = ? and userid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (md5 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, md5);
        }
        // _argIndex is set to 2 explicitly so userid fills the second ?, after md5 has taken the
        // first.
        _argIndex = 2;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
            final int _cursorIndexOfTranslatepath = CursorUtil.getColumnIndexOrThrow(_cursor, "translatepath");
            final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
            final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
            final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
            final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
            final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
            final int _cursorIndexOfTranslatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "translatetime");
            final int _cursorIndexOfIssucceed = CursorUtil.getColumnIndexOrThrow(_cursor, "issucceed");
            final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
            final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            final TranslateDb _result;
            // As in the other single-row lookups, if the pair of values occurs in several rows,
            // only the first row yielded is mapped.
            if(_cursor.moveToFirst()) {
                _result = new TranslateDb();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                final String _tmpFilepath;
                if (_cursor.isNull(_cursorIndexOfFilepath)) {
                    _tmpFilepath = null;
                } else {
                    _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
                }
                _result.setFilepath(_tmpFilepath);
                final String _tmpTranslatepath;
                if (_cursor.isNull(_cursorIndexOfTranslatepath)) {
                    _tmpTranslatepath = null;
                } else {
                    _tmpTranslatepath = _cursor.getString(_cursorIndexOfTranslatepath);
                }
                _result.setTranslatepath(_tmpTranslatepath);
                final String _tmpFilename;
                if (_cursor.isNull(_cursorIndexOfFilename)) {
                    _tmpFilename = null;
                } else {
                    _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                }
                _result.setFilename(_tmpFilename);
                final String _tmpSimplename;
                if (_cursor.isNull(_cursorIndexOfSimplename)) {
                    _tmpSimplename = null;
                } else {
                    _tmpSimplename = _cursor.getString(_cursorIndexOfSimplename);
                }
                _result.setSimplename(_tmpSimplename);
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                _result.setMd5(_tmpMd5);
                _result.setFilesize(_cursor.getLong(_cursorIndexOfFilesize));
                final Date _tmpFilecreatetime;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfFilecreatetime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfFilecreatetime);
                }
                _tmpFilecreatetime = Converters.fromTimestamp(_tmp);
                _result.setFilecreatetime(_tmpFilecreatetime);
                final Date _tmpFileupdatetime;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFileupdatetime)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfFileupdatetime);
                }
                _tmpFileupdatetime = Converters.fromTimestamp(_tmp_1);
                _result.setFileupdatetime(_tmpFileupdatetime);
                final Date _tmpFileaddtime;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfFileaddtime)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfFileaddtime);
                }
                _tmpFileaddtime = Converters.fromTimestamp(_tmp_2);
                _result.setFileaddtime(_tmpFileaddtime);
                final Date _tmpTranslatetime;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfTranslatetime)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfTranslatetime);
                }
                _tmpTranslatetime = Converters.fromTimestamp(_tmp_3);
                _result.setTranslatetime(_tmpTranslatetime);
                _result.setIssucceed(_cursor.getInt(_cursorIndexOfIssucceed));
                _result.setPages(_cursor.getInt(_cursorIndexOfPages));
                final String _tmpFiletype;
                if (_cursor.isNull(_cursorIndexOfFiletype)) {
                    _tmpFiletype = null;
                } else {
                    _tmpFiletype = _cursor.getString(_cursorIndexOfFiletype);
                }
                _result.setFiletype(_tmpFiletype);
                final String _tmpUserid;
                if (_cursor.isNull(_cursorIndexOfUserid)) {
                    _tmpUserid = null;
                } else {
                    _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
                }
                _result.setUserid(_tmpUserid);
            } else {
                _result = null;
            }
            // The returned object is owned by the caller; nothing in this class keeps a reference
            // to it.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Lists one user's records with the latest translatetime first. Timestamps are compared as the
    // stored integers, and SQLite treats NULL as smaller than any value, so rows with no
    // translatetime come last under desc.
    @Override
    public List<TranslateDb> getAllByUserId(final String userid) {
        final String _sql = "SELECT * FROM translate where userid = ? order by translatetime desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null userid binds NULL, and userid = NULL matches nothing, so the result is an empty
        // list rather than every row.
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
            final int _cursorIndexOfTranslatepath = CursorUtil.getColumnIndexOrThrow(_cursor, "translatepath");
            final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
            final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
            final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
            final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
            final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
            final int _cursorIndexOfTranslatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "translatetime");
            final int _cursorIndexOfIssucceed = CursorUtil.getColumnIndexOrThrow(_cursor, "issucceed");
            final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
            final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            // No matching rows gives an empty, non-null list.
            final List<TranslateDb> _result = new ArrayList<TranslateDb>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TranslateDb _item;
                _item = new TranslateDb();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                final String _tmpFilepath;
                if (_cursor.isNull(_cursorIndexOfFilepath)) {
                    _tmpFilepath = null;
                } else {
                    _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
                }
                _item.setFilepath(_tmpFilepath);
                final String _tmpTranslatepath;
                if (_cursor.isNull(_cursorIndexOfTranslatepath)) {
                    _tmpTranslatepath = null;
                } else {
                    _tmpTranslatepath = _cursor.getString(_cursorIndexOfTranslatepath);
                }
                _item.setTranslatepath(_tmpTranslatepath);
                final String _tmpFilename;
                if (_cursor.isNull(_cursorIndexOfFilename)) {
                    _tmpFilename = null;
                } else {
                    _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                }
                _item.setFilename(_tmpFilename);
                final String _tmpSimplename;
                if (_cursor.isNull(_cursorIndexOfSimplename)) {
                    _tmpSimplename = null;
                } else {
                    _tmpSimplename = _cursor.getString(_cursorIndexOfSimplename);
                }
                _item.setSimplename(_tmpSimplename);
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                _item.setMd5(_tmpMd5);
                _item.setFilesize(_cursor.getLong(_cursorIndexOfFilesize));
                final Date _tmpFilecreatetime;
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfFilecreatetime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfFilecreatetime);
                }
                // Each row gets its own Date objects from the converter calls, so records in the
                // returned list share no Date instances that this method creates.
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
                final Date _tmpTranslatetime;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfTranslatetime)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfTranslatetime);
                }
                _tmpTranslatetime = Converters.fromTimestamp(_tmp_3);
                _item.setTranslatetime(_tmpTranslatetime);
                _item.setIssucceed(_cursor.getInt(_cursorIndexOfIssucceed));
                _item.setPages(_cursor.getInt(_cursorIndexOfPages));
                final String _tmpFiletype;
                if (_cursor.isNull(_cursorIndexOfFiletype)) {
                    _tmpFiletype = null;
                } else {
                    _tmpFiletype = _cursor.getString(_cursorIndexOfFiletype);
                }
                _item.setFiletype(_tmpFiletype);
                final String _tmpUserid;
                if (_cursor.isNull(_cursorIndexOfUserid)) {
                    _tmpUserid = null;
                } else {
                    _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
                }
                _item.setUserid(_tmpUserid);
                _result.add(_item);
            }
            // The list is a plain ArrayList that the caller may change freely without affecting
            // the table.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Searches one user's records whose filename contains searchName anywhere, with the latest
    // translatetime first and rows without one last.
    @Override
    public List<TranslateDb> getAllByName(final String searchName, final String userid) {
        // The pattern is built in SQL: searchName "report" becomes '%report%' and matches a
        // filename such as "q1 report final". A % or _ inside searchName acts as a wildcard
        // because there is no ESCAPE clause. An empty searchName gives '%%' and matches every
        // non-null filename, and SQLite's LIKE ignores ASCII letter case by default.
        final String _sql = "SELECT * FROM translate  WHERE filename LIKE '%' || ? || '%' and userid = ? order by translatetime desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null searchName makes '%' || NULL evaluate to NULL, so LIKE yields NULL and no row
        // matches, giving an empty list.
        if (searchName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchName);
        }
        // userid fills the second placeholder; a null userid likewise matches no row.
        _argIndex = 2;
        if (userid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userid);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
            final int _cursorIndexOfTranslatepath = CursorUtil.getColumnIndexOrThrow(_cursor, "translatepath");
            final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
            final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
            final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
            final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
            final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
            final int _cursorIndexOfTranslatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "translatetime");
            final int _cursorIndexOfIssucceed = CursorUtil.getColumnIndexOrThrow(_cursor, "issucceed");
            final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
            final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
            final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
            // Presized to the match count; an empty result stays an empty list.
            final List<TranslateDb> _result = new ArrayList<TranslateDb>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TranslateDb _item;
                _item = new TranslateDb();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                final String _tmpFilepath;
                if (_cursor.isNull(_cursorIndexOfFilepath)) {
                    _tmpFilepath = null;
                } else {
                    _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
                }
                _item.setFilepath(_tmpFilepath);
                final String _tmpTranslatepath;
                if (_cursor.isNull(_cursorIndexOfTranslatepath)) {
                    _tmpTranslatepath = null;
                } else {
                    _tmpTranslatepath = _cursor.getString(_cursorIndexOfTranslatepath);
                }
                _item.setTranslatepath(_tmpTranslatepath);
                final String _tmpFilename;
                if (_cursor.isNull(_cursorIndexOfFilename)) {
                    _tmpFilename = null;
                } else {
                    _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                }
                _item.setFilename(_tmpFilename);
                final String _tmpSimplename;
                if (_cursor.isNull(_cursorIndexOfSimplename)) {
                    _tmpSimplename = null;
                } else {
                    _tmpSimplename = _cursor.getString(_cursorIndexOfSimplename);
                }
                _item.setSimplename(_tmpSimplename);
                final String _tmpMd5;
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _tmpMd5 = null;
                } else {
                    _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
                }
                _item.setMd5(_tmpMd5);
                _item.setFilesize(_cursor.getLong(_cursorIndexOfFilesize));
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
                final Date _tmpTranslatetime;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfTranslatetime)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getLong(_cursorIndexOfTranslatetime);
                }
                // translatetime is also the sort key of the query, so the Date set here follows
                // the descending order of the list, apart from null timestamps placed at the end.
                _tmpTranslatetime = Converters.fromTimestamp(_tmp_3);
                _item.setTranslatetime(_tmpTranslatetime);
                _item.setIssucceed(_cursor.getInt(_cursorIndexOfIssucceed));
                _item.setPages(_cursor.getInt(_cursorIndexOfPages));
                final String _tmpFiletype;
                if (_cursor.isNull(_cursorIndexOfFiletype)) {
                    _tmpFiletype = null;
                } else {
                    _tmpFiletype = _cursor.getString(_cursorIndexOfFiletype);
                }
                _item.setFiletype(_tmpFiletype);
                final String _tmpUserid;
                if (_cursor.isNull(_cursorIndexOfUserid)) {
                    _tmpUserid = null;
                } else {
                    _tmpUserid = _cursor.getString(_cursorIndexOfUserid);
                }
                _item.setUserid(_tmpUserid);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor and query are given back even when building an item throws midway through the
            // list.
            _cursor.close();
            _statement.release();
        }
    }

    // Reports which type converter classes this DAO needs supplied by the database. The list is
    // empty because Converters is only called through static methods here, so no converter
    // instance has to be provided.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
