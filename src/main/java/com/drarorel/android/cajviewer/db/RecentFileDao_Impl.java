/*
 * Stores and loads RecentFileMeta objects as rows of the recentfile table through a single
 * RoomDatabase. The writes (insert, delete, update and the two userid-based deletes) use adapters
 * and shared statements built once in the constructor. Each write runs inside its own transaction,
 * which is marked successful only after the statement has run. The reads take a pooled query, bind
 * their arguments, run it through DBUtil and copy each row into a new RecentFileMeta column by
 * column. They then close the cursor and release the query in a finally block. Date fields are
 * written and read as Long values through Converters, and a null from the converter becomes SQL
 * NULL and back. Every DAO method checks assertNotSuspendingTransaction before it touches the
 * database.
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

import com.drarorel.android.cajviewer.bean.RecentFileMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements RecentFileDao. Apart from the adapters and reusable statements created in the
 * constructor, it keeps no state between calls, so each method opens and closes its own cursor or
 * transaction.
 */
@SuppressWarnings("unchecked")
public final class RecentFileDao_Impl implements RecentFileDao {
  /**
   * The database shared by all adapters and statements below. It runs the transactions and queries
   * and performs the suspending-transaction check that every DAO method makes first.
   */
  private final RoomDatabase __db;

  /**
   * Writes all 14 columns of one RecentFileMeta with INSERT OR REPLACE. It is used only by insert,
   * which reads back the new row id.
   */
  private final EntityInsertionAdapter<RecentFileMeta> __insertionAdapterOfRecentFileMeta;

  /**
   * Deletes by id alone. Every other field of the object handed to delete is ignored when the row
   * is chosen.
   */
  private final EntityDeletionOrUpdateAdapter<RecentFileMeta> __deletionAdapterOfRecentFileMeta;

  /**
   * Rewrites all 14 columns of the row whose id matches. It binds 15 arguments because the id
   * appears both in the SET list and in the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<RecentFileMeta> __updateAdapterOfRecentFileMeta;

  /**
   * Reusable statement that deletes every row belonging to one userid. deleteAll acquires it,
   * binds it and releases it again on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement that deletes rows matching both a userid and a fileid. deleteAllById
   * acquires and releases it around each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllById;

  /**
   * Builds every adapter and shared statement against the same database. Each one supplies its SQL
   * text through createQuery and, for the entity adapters, its argument binding through bind.
   */
  public RecentFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind order below must follow the column list in createQuery one for one. Index 1 is id,
    // index 14 is filetype, and a shift would write values into the wrong columns.
    this.__insertionAdapterOfRecentFileMeta = new EntityInsertionAdapter<RecentFileMeta>(__db) {
      @Override
      public String createQuery() {
        // The nullif(?, 0) turns an id of 0 into NULL before it is stored. For example, an object
        // with id 0 is inserted with a NULL key and the database picks the key, while id 5 is kept
        // as 5. If a row with that key already exists, OR REPLACE makes SQLite remove the
        // conflicting row and store the new one in its place.
        return "INSERT OR REPLACE INTO `recentfile` (`id`,`filepath`,`userid`,`fileid`,`iscloudfile`,`filename`,`simplename`,`filesize`,`filecreatetime`,`fileupdatetime`,`filereadtime`,`cloudfileupdatetime`,`fileaddtime`,`filetype`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentFileMeta value) {
        // Bound with bindLong and no null check, because getId is read as a number. It is paired
        // with the nullif above, so 0 is the value that means no key yet.
        stmt.bindLong(1, value.getId());
        // Each nullable text field is checked first and bound as SQL NULL when absent, instead of
        // being passed to bindString. The same pattern repeats for userid, fileid, filename,
        // simplename and filetype.
        if (value.getFilepath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilepath());
        }
        if (value.getUserid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserid());
        }
        if (value.getFileid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileid());
        }
        // Bound as a plain integer with no null case. getAllLocalFile selects rows where this
        // column equals 0, and the three-argument getFileByPath filters on it as well.
        stmt.bindLong(5, value.getIscloudfile());
        if (value.getFilename() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilename());
        }
        if (value.getSimplename() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSimplename());
        }
        // The size is stored as a long with no null check, and getAll and the other readers read
        // it back with getLong.
        stmt.bindLong(8, value.getFilesize());
        final Long _tmp;
        // Each Date field passes through Converters.dateToTimestamp. When the converter returns
        // null, the column is bound as SQL NULL, otherwise as a long. The read methods reverse
        // this with Converters.fromTimestamp, so the two converter calls must stay matched.
        _tmp = Converters.dateToTimestamp(value.getFilecreatetime());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(value.getFileupdatetime());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.getFilereadtime());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = Converters.dateToTimestamp(value.getCloudfileupdatetime());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = Converters.dateToTimestamp(value.getFileaddtime());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_4);
        }
        // filetype is the last of the 14 placeholders, at index 14, matching the final column
        // named in the INSERT.
        if (value.getFiletype() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFiletype());
        }
      }
    };
    // Deletion adapter. The base class binds the given object and runs the DELETE, and the
    // rows-changed count it returns is not used by delete.
    this.__deletionAdapterOfRecentFileMeta = new EntityDeletionOrUpdateAdapter<RecentFileMeta>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row. Deleting an object whose id matches no row leaves the table
        // unchanged and raises nothing here.
        return "DELETE FROM `recentfile` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentFileMeta value) {
        // The id is the only value bound, at the single placeholder.
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter. It shares the column order of the insert adapter, followed by one extra
    // WHERE argument.
    this.__updateAdapterOfRecentFileMeta = new EntityDeletionOrUpdateAdapter<RecentFileMeta>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint violation stops this statement and undoes its own changes.
        // The id is written back as part of SET, so the key value is rewritten as well.
        return "UPDATE OR ABORT `recentfile` SET `id` = ?,`filepath` = ?,`userid` = ?,`fileid` = ?,`iscloudfile` = ?,`filename` = ?,`simplename` = ?,`filesize` = ?,`filecreatetime` = ?,`fileupdatetime` = ?,`filereadtime` = ?,`cloudfileupdatetime` = ?,`fileaddtime` = ?,`filetype` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentFileMeta value) {
        // Unlike the insert, there is no nullif here, so an id of 0 is written as 0. Indexes 1 to
        // 14 follow the same column order as the insert bind.
        stmt.bindLong(1, value.getId());
        if (value.getFilepath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilepath());
        }
        if (value.getUserid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserid());
        }
        if (value.getFileid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileid());
        }
        stmt.bindLong(5, value.getIscloudfile());
        if (value.getFilename() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFilename());
        }
        if (value.getSimplename() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSimplename());
        }
        stmt.bindLong(8, value.getFilesize());
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.getFilecreatetime());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(value.getFileupdatetime());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.getFilereadtime());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = Converters.dateToTimestamp(value.getCloudfileupdatetime());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = Converters.dateToTimestamp(value.getFileaddtime());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_4);
        }
        if (value.getFiletype() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFiletype());
        }
        // Index 15 fills the WHERE placeholder with the same id. For example, an object with id 7
        // sets the columns of the row with id 7, and if no row has id 7 nothing changes and update
        // returns 0.
        stmt.bindLong(15, value.getId());
      }
    };
    // Deletes every row whose userid equals the bound value. If null is bound, "userid = NULL" is
    // never true in SQL, so no row is deleted.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete  FROM recentfile where  userid = ?";
        return _query;
      }
    };
    // Both conditions must hold. A null for either argument makes its comparison never true, so
    // nothing is deleted.
    this.__preparedStmtOfDeleteAllById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete  FROM recentfile where  userid = ? and fileid = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one row and returns the row id reported by the insertion adapter. The work
   * runs in a transaction so that a failure during binding or execution rolls back.
   */
  @Override
  public long insert(final RecentFileMeta recentFileMeta) {
    // The check runs before the transaction opens, so a call from inside a suspending transaction
    // fails before any database state changes.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRecentFileMeta.insertAndReturnId(recentFileMeta);
      // This is reached only if insertAndReturnId returned normally. If it throws, the flag is
      // never set and endTransaction in the finally block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always closes the transaction, committing only when setTransactionSuccessful ran just
      // before.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals recentFileMeta's id. The count returned by handle is dropped,
   * so a caller cannot tell from here whether any row matched.
   */
  @Override
  public void delete(final RecentFileMeta recentFileMeta) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the id and runs the DELETE inside the transaction opened above.
      __deletionAdapterOfRecentFileMeta.handle(recentFileMeta);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row with recentFileMeta's id and returns how many rows the UPDATE changed. For
   * example, it returns 0 when no row carries that id.
   */
  @Override
  public int update(final RecentFileMeta recentFileMeta) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Starts from 0 and adds the count from the single handle call, so the returned value equals
      // that count.
      int _total = 0;
      _total += __updateAdapterOfRecentFileMeta.handle(recentFileMeta);
      // Commits only after the update succeeded. An abort from OR ABORT throws past this line and
      // the transaction is rolled back.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every recent-file row whose userid equals the argument. Despite its name, the argument
   * is compared with userid, not with the row id.
   */
  @Override
  public void deleteAll(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and must be released once the call ends. The
    // finally block below does this even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    // A null argument is bound as SQL NULL and, as described at the statement, deletes nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Arguments are bound before the transaction begins, so only the execution itself runs inside
    // it.
    __db.beginTransaction();
    try {
      // Runs the DELETE. The number of removed rows it returns is not passed back to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement can be used again even when the delete
      // failed.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Removes rows that match both the given userid and fileid. Binding and transaction handling
   * follow deleteAll.
   */
  @Override
  public void deleteAllById(final String userid, final String fileid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllById.acquire();
    int _argIndex = 1;
    if (userid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userid);
    }
    // Moves to the second placeholder, which is fileid in "userid = ? and fileid = ?". Swapping
    // the two arguments would compare each value against the wrong column.
    _argIndex = 2;
    if (fileid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileid);
    }
    // The transaction wraps only the execution, and the release in the finally block runs after it
    // ends.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllById.release(_stmt);
    }
  }

  /**
   * Returns every row of the table in no declared order, since the SQL has no ORDER BY.
   */
  @Override
  public List<RecentFileMeta> getAll() {
    final String _sql = "SELECT * FROM recentfile";
    // Takes a pooled query object sized for 0 arguments. It is given back with release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal. The cursor
    // stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. Each lookup throws if the
      // column is missing from SELECT *, rather than reading a wrong column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfFileid = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
      final int _cursorIndexOfIscloudfile = CursorUtil.getColumnIndexOrThrow(_cursor, "iscloudfile");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
      final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
      final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
      final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
      final int _cursorIndexOfFilereadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "filereadtime");
      final int _cursorIndexOfCloudfileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudfileupdatetime");
      final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      // The list is presized to the cursor's row count, so filling it does not grow the backing
      // array.
      final List<RecentFileMeta> _result = new ArrayList<RecentFileMeta>(_cursor.getCount());
      // The cursor starts before the first row. An empty table skips the loop and returns an empty
      // list, not null.
      while (_cursor.moveToNext()) {
        final RecentFileMeta _item;
        _item = new RecentFileMeta();
        // The id is read as an int, while insert, delete and update bind it with bindLong.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setFilepath(_cursor.isNull(_cursorIndexOfFilepath) ? null : _cursor.getString(_cursorIndexOfFilepath));
        _item.setUserid(_cursor.isNull(_cursorIndexOfUserid) ? null : _cursor.getString(_cursorIndexOfUserid));
        _item.setFileid(_cursor.isNull(_cursorIndexOfFileid) ? null : _cursor.getString(_cursorIndexOfFileid));
        // iscloudfile and filesize are read without a null check, unlike the text and date
        // columns.
        _item.setIscloudfile(_cursor.getInt(_cursorIndexOfIscloudfile));
        _item.setFilename(_cursor.isNull(_cursorIndexOfFilename) ? null : _cursor.getString(_cursorIndexOfFilename));
        _item.setSimplename(_cursor.isNull(_cursorIndexOfSimplename) ? null : _cursor.getString(_cursorIndexOfSimplename));
        _item.setFilesize(_cursor.getLong(_cursorIndexOfFilesize));
        // Each date column is read as a Long, with null for SQL NULL, and turned back into a Date
        // by Converters.fromTimestamp. This mirrors dateToTimestamp in the write adapters. The
        // same steps repeat for the other four date columns.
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
        final Date _tmpFilereadtime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFilereadtime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfFilereadtime);
        }
        _tmpFilereadtime = Converters.fromTimestamp(_tmp_2);
        _item.setFilereadtime(_tmpFilereadtime);
        final Date _tmpCloudfileupdatetime;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCloudfileupdatetime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCloudfileupdatetime);
        }
        _tmpCloudfileupdatetime = Converters.fromTimestamp(_tmp_3);
        _item.setCloudfileupdatetime(_tmpCloudfileupdatetime);
        final Date _tmpFileaddtime;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFileaddtime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfFileaddtime);
        }
        _tmpFileaddtime = Converters.fromTimestamp(_tmp_4);
        _item.setFileaddtime(_tmpFileaddtime);
        // filetype is the last mapped field. Any column added to the entity needs a matching index
        // lookup above and a setter call here.
        _item.setFiletype(_cursor.isNull(_cursorIndexOfFiletype) ? null : _cursor.getString(_cursorIndexOfFiletype));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and the pooled query released after it, even when mapping
      // throws, so neither stays held after the call.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose filepath equals pathName, or null when none matches. With no ORDER
   * BY, if several rows share the path, SQLite decides which comes first.
   */
  @Override
  public RecentFileMeta getFileByPath(final String pathName) {
    final String _sql = "SELECT * FROM recentfile where filepath = ?";
    // The pool is asked for a query with 1 argument slot, matching the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null path is bound as SQL NULL. "filepath = NULL" is never true, so the method then
    // returns null.
    if (pathName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pathName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfFileid = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
      final int _cursorIndexOfIscloudfile = CursorUtil.getColumnIndexOrThrow(_cursor, "iscloudfile");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
      final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
      final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
      final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
      final int _cursorIndexOfFilereadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "filereadtime");
      final int _cursorIndexOfCloudfileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudfileupdatetime");
      final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      final RecentFileMeta _result;
      // Only the first row is mapped. Any further matching rows are ignored and never read from
      // the cursor.
      if(_cursor.moveToFirst()) {
        _result = new RecentFileMeta();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setFilepath(_cursor.isNull(_cursorIndexOfFilepath) ? null : _cursor.getString(_cursorIndexOfFilepath));
        _result.setUserid(_cursor.isNull(_cursorIndexOfUserid) ? null : _cursor.getString(_cursorIndexOfUserid));
        _result.setFileid(_cursor.isNull(_cursorIndexOfFileid) ? null : _cursor.getString(_cursorIndexOfFileid));
        _result.setIscloudfile(_cursor.getInt(_cursorIndexOfIscloudfile));
        _result.setFilename(_cursor.isNull(_cursorIndexOfFilename) ? null : _cursor.getString(_cursorIndexOfFilename));
        _result.setSimplename(_cursor.isNull(_cursorIndexOfSimplename) ? null : _cursor.getString(_cursorIndexOfSimplename));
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
        final Date _tmpFilereadtime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFilereadtime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfFilereadtime);
        }
        _tmpFilereadtime = Converters.fromTimestamp(_tmp_2);
        _result.setFilereadtime(_tmpFilereadtime);
        final Date _tmpCloudfileupdatetime;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCloudfileupdatetime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCloudfileupdatetime);
        }
        _tmpCloudfileupdatetime = Converters.fromTimestamp(_tmp_3);
        _result.setCloudfileupdatetime(_tmpCloudfileupdatetime);
        final Date _tmpFileaddtime;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFileaddtime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfFileaddtime);
        }
        _tmpFileaddtime = Converters.fromTimestamp(_tmp_4);
        _result.setFileaddtime(_tmpFileaddtime);
        _result.setFiletype(_cursor.isNull(_cursorIndexOfFiletype) ? null : _cursor.getString(_cursorIndexOfFiletype));
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Like the one-argument form, but the row must also match userid. For example, the same path
   * stored under two userids yields only the row for the userid passed.
   */
  @Override
  public RecentFileMeta getFileByPath(final String pathName, final String userid) {
    final String _sql = "SELECT * FROM recentfile where filepath = ? and userid = ?";
    // Two argument slots are requested, for filepath and userid in that order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (pathName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pathName);
    }
    // The second placeholder is userid. Null there also makes the match fail, so the method
    // returns null.
    _argIndex = 2;
    if (userid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfFileid = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
      final int _cursorIndexOfIscloudfile = CursorUtil.getColumnIndexOrThrow(_cursor, "iscloudfile");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
      final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
      final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
      final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
      final int _cursorIndexOfFilereadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "filereadtime");
      final int _cursorIndexOfCloudfileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudfileupdatetime");
      final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      final RecentFileMeta _result;
      // The result is built from the first matching row only, as in the other getFileByPath forms.
      if(_cursor.moveToFirst()) {
        _result = new RecentFileMeta();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setFilepath(_cursor.isNull(_cursorIndexOfFilepath) ? null : _cursor.getString(_cursorIndexOfFilepath));
        _result.setUserid(_cursor.isNull(_cursorIndexOfUserid) ? null : _cursor.getString(_cursorIndexOfUserid));
        _result.setFileid(_cursor.isNull(_cursorIndexOfFileid) ? null : _cursor.getString(_cursorIndexOfFileid));
        _result.setIscloudfile(_cursor.getInt(_cursorIndexOfIscloudfile));
        _result.setFilename(_cursor.isNull(_cursorIndexOfFilename) ? null : _cursor.getString(_cursorIndexOfFilename));
        _result.setSimplename(_cursor.isNull(_cursorIndexOfSimplename) ? null : _cursor.getString(_cursorIndexOfSimplename));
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
        final Date _tmpFilereadtime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFilereadtime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfFilereadtime);
        }
        _tmpFilereadtime = Converters.fromTimestamp(_tmp_2);
        _result.setFilereadtime(_tmpFilereadtime);
        final Date _tmpCloudfileupdatetime;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCloudfileupdatetime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCloudfileupdatetime);
        }
        _tmpCloudfileupdatetime = Converters.fromTimestamp(_tmp_3);
        _result.setCloudfileupdatetime(_tmpCloudfileupdatetime);
        final Date _tmpFileaddtime;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFileaddtime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfFileaddtime);
        }
        _tmpFileaddtime = Converters.fromTimestamp(_tmp_4);
        _result.setFileaddtime(_tmpFileaddtime);
        _result.setFiletype(_cursor.isNull(_cursorIndexOfFiletype) ? null : _cursor.getString(_cursorIndexOfFiletype));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds an exact match on iscloudfile to the path and userid filter. For example, passing 0 finds
   * only rows stored with iscloudfile 0 for that path and user.
   */
  @Override
  public RecentFileMeta getFileByPath(final String pathName, final String userid,
      final int iscloudfile) {
    final String _sql = "SELECT * FROM recentfile where filepath = ? and userid = ? and iscloudfile = ?";
    // Three argument slots: filepath, userid and iscloudfile.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (pathName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pathName);
    }
    _argIndex = 2;
    if (userid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userid);
    }
    _argIndex = 3;
    // iscloudfile is an int, so it is always bound with bindLong and has no null branch.
    _statement.bindLong(_argIndex, iscloudfile);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfFileid = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
      final int _cursorIndexOfIscloudfile = CursorUtil.getColumnIndexOrThrow(_cursor, "iscloudfile");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
      final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
      final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
      final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
      final int _cursorIndexOfFilereadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "filereadtime");
      final int _cursorIndexOfCloudfileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudfileupdatetime");
      final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      final RecentFileMeta _result;
      // Returns the first match or null, as in the shorter getFileByPath forms.
      if(_cursor.moveToFirst()) {
        _result = new RecentFileMeta();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setFilepath(_cursor.isNull(_cursorIndexOfFilepath) ? null : _cursor.getString(_cursorIndexOfFilepath));
        _result.setUserid(_cursor.isNull(_cursorIndexOfUserid) ? null : _cursor.getString(_cursorIndexOfUserid));
        _result.setFileid(_cursor.isNull(_cursorIndexOfFileid) ? null : _cursor.getString(_cursorIndexOfFileid));
        _result.setIscloudfile(_cursor.getInt(_cursorIndexOfIscloudfile));
        _result.setFilename(_cursor.isNull(_cursorIndexOfFilename) ? null : _cursor.getString(_cursorIndexOfFilename));
        _result.setSimplename(_cursor.isNull(_cursorIndexOfSimplename) ? null : _cursor.getString(_cursorIndexOfSimplename));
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
        final Date _tmpFilereadtime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFilereadtime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfFilereadtime);
        }
        _tmpFilereadtime = Converters.fromTimestamp(_tmp_2);
        _result.setFilereadtime(_tmpFilereadtime);
        final Date _tmpCloudfileupdatetime;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCloudfileupdatetime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCloudfileupdatetime);
        }
        _tmpCloudfileupdatetime = Converters.fromTimestamp(_tmp_3);
        _result.setCloudfileupdatetime(_tmpCloudfileupdatetime);
        final Date _tmpFileaddtime;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFileaddtime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfFileaddtime);
        }
        _tmpFileaddtime = Converters.fromTimestamp(_tmp_4);
        _result.setFileaddtime(_tmpFileaddtime);
        _result.setFiletype(_cursor.isNull(_cursorIndexOfFiletype) ? null : _cursor.getString(_cursorIndexOfFiletype));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all rows whose userid equals id, ordered by filereadtime from largest stored value to
   * smallest.
   */
  @Override
  public List<RecentFileMeta> getAllByUserId(final String id) {
    // In a descending sort SQLite places NULL after every other value, so rows whose filereadtime
    // is NULL come last.
    final String _sql = "SELECT * FROM recentfile where userid = ? order by filereadtime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id makes "userid = NULL" never true, and the result is an empty list.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfFileid = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
      final int _cursorIndexOfIscloudfile = CursorUtil.getColumnIndexOrThrow(_cursor, "iscloudfile");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
      final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
      final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
      final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
      final int _cursorIndexOfFilereadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "filereadtime");
      final int _cursorIndexOfCloudfileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudfileupdatetime");
      final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      // The list capacity comes from the row count of the filtered, sorted cursor.
      final List<RecentFileMeta> _result = new ArrayList<RecentFileMeta>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecentFileMeta _item;
        _item = new RecentFileMeta();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setFilepath(_cursor.isNull(_cursorIndexOfFilepath) ? null : _cursor.getString(_cursorIndexOfFilepath));
        _item.setUserid(_cursor.isNull(_cursorIndexOfUserid) ? null : _cursor.getString(_cursorIndexOfUserid));
        _item.setFileid(_cursor.isNull(_cursorIndexOfFileid) ? null : _cursor.getString(_cursorIndexOfFileid));
        _item.setIscloudfile(_cursor.getInt(_cursorIndexOfIscloudfile));
        _item.setFilename(_cursor.isNull(_cursorIndexOfFilename) ? null : _cursor.getString(_cursorIndexOfFilename));
        _item.setSimplename(_cursor.isNull(_cursorIndexOfSimplename) ? null : _cursor.getString(_cursorIndexOfSimplename));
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
        final Date _tmpFilereadtime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFilereadtime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfFilereadtime);
        }
        _tmpFilereadtime = Converters.fromTimestamp(_tmp_2);
        _item.setFilereadtime(_tmpFilereadtime);
        final Date _tmpCloudfileupdatetime;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCloudfileupdatetime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCloudfileupdatetime);
        }
        _tmpCloudfileupdatetime = Converters.fromTimestamp(_tmp_3);
        _item.setCloudfileupdatetime(_tmpCloudfileupdatetime);
        final Date _tmpFileaddtime;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFileaddtime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfFileaddtime);
        }
        _tmpFileaddtime = Converters.fromTimestamp(_tmp_4);
        _item.setFileaddtime(_tmpFileaddtime);
        _item.setFiletype(_cursor.isNull(_cursorIndexOfFiletype) ? null : _cursor.getString(_cursorIndexOfFiletype));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows that belong to either id or defaultid, ordered together by filereadtime
   * descending. A row matching both conditions still appears once, since it is a single row.
   */
  @Override
  public List<RecentFileMeta> getAllByUserIdAndDefaultId(final String id, final String defaultid) {
    // With OR, a null in one argument only disables that branch. For example, id "u1" with a null
    // defaultid returns just the "u1" rows.
    final String _sql = "SELECT * FROM recentfile where userid = ? or userid = ?  order by filereadtime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The second placeholder takes defaultid and the first takes id. Their order does not change
    // the result, because the two conditions are joined with OR.
    _argIndex = 2;
    if (defaultid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, defaultid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfFileid = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
      final int _cursorIndexOfIscloudfile = CursorUtil.getColumnIndexOrThrow(_cursor, "iscloudfile");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
      final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
      final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
      final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
      final int _cursorIndexOfFilereadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "filereadtime");
      final int _cursorIndexOfCloudfileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudfileupdatetime");
      final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      final List<RecentFileMeta> _result = new ArrayList<RecentFileMeta>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecentFileMeta _item;
        _item = new RecentFileMeta();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setFilepath(_cursor.isNull(_cursorIndexOfFilepath) ? null : _cursor.getString(_cursorIndexOfFilepath));
        _item.setUserid(_cursor.isNull(_cursorIndexOfUserid) ? null : _cursor.getString(_cursorIndexOfUserid));
        _item.setFileid(_cursor.isNull(_cursorIndexOfFileid) ? null : _cursor.getString(_cursorIndexOfFileid));
        _item.setIscloudfile(_cursor.getInt(_cursorIndexOfIscloudfile));
        _item.setFilename(_cursor.isNull(_cursorIndexOfFilename) ? null : _cursor.getString(_cursorIndexOfFilename));
        _item.setSimplename(_cursor.isNull(_cursorIndexOfSimplename) ? null : _cursor.getString(_cursorIndexOfSimplename));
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
        final Date _tmpFilereadtime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFilereadtime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfFilereadtime);
        }
        _tmpFilereadtime = Converters.fromTimestamp(_tmp_2);
        _item.setFilereadtime(_tmpFilereadtime);
        final Date _tmpCloudfileupdatetime;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCloudfileupdatetime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCloudfileupdatetime);
        }
        _tmpCloudfileupdatetime = Converters.fromTimestamp(_tmp_3);
        _item.setCloudfileupdatetime(_tmpCloudfileupdatetime);
        final Date _tmpFileaddtime;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFileaddtime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfFileaddtime);
        }
        _tmpFileaddtime = Converters.fromTimestamp(_tmp_4);
        _item.setFileaddtime(_tmpFileaddtime);
        _item.setFiletype(_cursor.isNull(_cursorIndexOfFiletype) ? null : _cursor.getString(_cursorIndexOfFiletype));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose iscloudfile is 0, across all userids, newest filereadtime first.
   */
  @Override
  public List<RecentFileMeta> getAllLocalFile() {
    // The 0 is written into the SQL text, so the query has no placeholders and is acquired with 0
    // arguments.
    final String _sql = "SELECT * FROM recentfile where iscloudfile = 0 order by filereadtime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfFileid = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
      final int _cursorIndexOfIscloudfile = CursorUtil.getColumnIndexOrThrow(_cursor, "iscloudfile");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
      final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
      final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
      final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
      final int _cursorIndexOfFilereadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "filereadtime");
      final int _cursorIndexOfCloudfileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudfileupdatetime");
      final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      final List<RecentFileMeta> _result = new ArrayList<RecentFileMeta>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecentFileMeta _item;
        _item = new RecentFileMeta();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setFilepath(_cursor.isNull(_cursorIndexOfFilepath) ? null : _cursor.getString(_cursorIndexOfFilepath));
        _item.setUserid(_cursor.isNull(_cursorIndexOfUserid) ? null : _cursor.getString(_cursorIndexOfUserid));
        _item.setFileid(_cursor.isNull(_cursorIndexOfFileid) ? null : _cursor.getString(_cursorIndexOfFileid));
        _item.setIscloudfile(_cursor.getInt(_cursorIndexOfIscloudfile));
        _item.setFilename(_cursor.isNull(_cursorIndexOfFilename) ? null : _cursor.getString(_cursorIndexOfFilename));
        _item.setSimplename(_cursor.isNull(_cursorIndexOfSimplename) ? null : _cursor.getString(_cursorIndexOfSimplename));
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
        final Date _tmpFilereadtime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFilereadtime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfFilereadtime);
        }
        _tmpFilereadtime = Converters.fromTimestamp(_tmp_2);
        _item.setFilereadtime(_tmpFilereadtime);
        final Date _tmpCloudfileupdatetime;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCloudfileupdatetime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCloudfileupdatetime);
        }
        _tmpCloudfileupdatetime = Converters.fromTimestamp(_tmp_3);
        _item.setCloudfileupdatetime(_tmpCloudfileupdatetime);
        final Date _tmpFileaddtime;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFileaddtime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfFileaddtime);
        }
        _tmpFileaddtime = Converters.fromTimestamp(_tmp_4);
        _item.setFileaddtime(_tmpFileaddtime);
        _item.setFiletype(_cursor.isNull(_cursorIndexOfFiletype) ? null : _cursor.getString(_cursorIndexOfFiletype));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns rows whose filename contains searchName, matched with SQLite LIKE and in no declared
   * order.
   */
  @Override
  public List<RecentFileMeta> getAllByName(final String searchName) {
    // The argument is wrapped in % on both sides. For example, "note" becomes "%note%" and matches
    // any filename containing "note". A % or _ inside searchName is not escaped, so it acts as a
    // wildcard too.
    final String _sql = "SELECT * FROM recentfile  WHERE filename LIKE '%' || ? || '%' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Concatenating NULL with '%' yields NULL and LIKE NULL is never true, so a null searchName
    // returns an empty list.
    if (searchName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final int _cursorIndexOfFileid = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
      final int _cursorIndexOfIscloudfile = CursorUtil.getColumnIndexOrThrow(_cursor, "iscloudfile");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
      final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
      final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
      final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
      final int _cursorIndexOfFilereadtime = CursorUtil.getColumnIndexOrThrow(_cursor, "filereadtime");
      final int _cursorIndexOfCloudfileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudfileupdatetime");
      final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      // Rows with a NULL filename never match LIKE, so they never appear in this list.
      final List<RecentFileMeta> _result = new ArrayList<RecentFileMeta>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecentFileMeta _item;
        _item = new RecentFileMeta();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setFilepath(_cursor.isNull(_cursorIndexOfFilepath) ? null : _cursor.getString(_cursorIndexOfFilepath));
        _item.setUserid(_cursor.isNull(_cursorIndexOfUserid) ? null : _cursor.getString(_cursorIndexOfUserid));
        _item.setFileid(_cursor.isNull(_cursorIndexOfFileid) ? null : _cursor.getString(_cursorIndexOfFileid));
        _item.setIscloudfile(_cursor.getInt(_cursorIndexOfIscloudfile));
        _item.setFilename(_cursor.isNull(_cursorIndexOfFilename) ? null : _cursor.getString(_cursorIndexOfFilename));
        _item.setSimplename(_cursor.isNull(_cursorIndexOfSimplename) ? null : _cursor.getString(_cursorIndexOfSimplename));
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
        final Date _tmpFilereadtime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFilereadtime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfFilereadtime);
        }
        _tmpFilereadtime = Converters.fromTimestamp(_tmp_2);
        _item.setFilereadtime(_tmpFilereadtime);
        final Date _tmpCloudfileupdatetime;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCloudfileupdatetime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCloudfileupdatetime);
        }
        _tmpCloudfileupdatetime = Converters.fromTimestamp(_tmp_3);
        _item.setCloudfileupdatetime(_tmpCloudfileupdatetime);
        final Date _tmpFileaddtime;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfFileaddtime)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfFileaddtime);
        }
        _tmpFileaddtime = Converters.fromTimestamp(_tmp_4);
        _item.setFileaddtime(_tmpFileaddtime);
        _item.setFiletype(_cursor.isNull(_cursorIndexOfFiletype) ? null : _cursor.getString(_cursorIndexOfFiletype));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports the type-converter classes this DAO needs supplied from outside. The list is empty
   * because Converters is called here only through static methods.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
