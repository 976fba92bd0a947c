/*
 * Implements DownLoadHistoryDao over the downloadhistory table through Room. The constructor
 * builds three statement adapters: insert-or-replace, delete by id, and update by id. Each adapter
 * binds a DownLoadHistory's fields to numbered placeholders. insert, delete and update each run
 * their adapter inside a transaction that is committed only when the adapter returns normally. The
 * two reads run SELECT statements through DBUtil and map cursor rows back into DownLoadHistory
 * objects by column name. Date fields are stored as epoch-millisecond Longs through Converters,
 * and null text or date fields are stored as SQL NULL.
 */
package com.drarorel.android.cajviewer.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drarorel.android.cajviewer.bean.DownLoadHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class DownLoadHistoryDao_Impl implements DownLoadHistoryDao {
  /**
   * Database that every statement and transaction in this class runs against. All three adapters
   * share it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter. nullif(?, 0) binds an id of 0 as NULL rather than 0. OR REPLACE lets a
   * conflicting row give way to the new one instead of failing the statement.
   */
  private final EntityInsertionAdapter<DownLoadHistory> __insertionAdapterOfDownLoadHistory;

  /**
   * Delete adapter. It matches rows only on the entity's id, so every other field of the entity is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<DownLoadHistory> __deletionAdapterOfDownLoadHistory;

  /**
   * Update adapter. It rewrites all twelve columns of the row matched by id. OR ABORT makes a
   * constraint conflict fail the statement.
   */
  private final EntityDeletionOrUpdateAdapter<DownLoadHistory> __updateAdapterOfDownLoadHistory;

  /**
   * Builds the adapters once. Their SQL placeholder order must stay in step with the bind methods
   * and with the column names that getAll and getFileByPath read back.
   */
  public DownLoadHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownLoadHistory = new EntityInsertionAdapter<DownLoadHistory>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes placeholder positions: id is 1, filepath is 2, and so on up to
        // userid at 12.
        return "INSERT OR REPLACE INTO `downloadhistory` (`id`,`filepath`,`fileid`,`filename`,`simplename`,`filesize`,`filecreatetime`,`fileupdatetime`,`cloudfileupdatetime`,`fileaddtime`,`filetype`,`userid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownLoadHistory value) {
        // id and filesize are bound without a null check, unlike the text and date fields.
        stmt.bindLong(1, value.getId());
        // A null text field is bound as SQL NULL; otherwise the string is bound as it is.
        if (value.getFilepath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilepath());
        }
        if (value.getFileid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileid());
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
        stmt.bindLong(6, value.getFilesize());
        final Long _tmp;
        // Dates are stored as epoch milliseconds through Converters. For example, new Date(1000)
        // binds 1000 and a null Date binds NULL.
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
        _tmp_2 = Converters.dateToTimestamp(value.getCloudfileupdatetime());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = Converters.dateToTimestamp(value.getFileaddtime());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_3);
        }
        if (value.getFiletype() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFiletype());
        }
        if (value.getUserid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserid());
        }
      }
    };
    this.__deletionAdapterOfDownLoadHistory = new EntityDeletionOrUpdateAdapter<DownLoadHistory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `downloadhistory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownLoadHistory value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDownLoadHistory = new EntityDeletionOrUpdateAdapter<DownLoadHistory>(__db) {
      @Override
      public String createQuery() {
        // There are thirteen placeholders. Positions 1 to 12 set the columns in the same order as
        // the insert, and 13 is the id in the WHERE clause.
        return "UPDATE OR ABORT `downloadhistory` SET `id` = ?,`filepath` = ?,`fileid` = ?,`filename` = ?,`simplename` = ?,`filesize` = ?,`filecreatetime` = ?,`fileupdatetime` = ?,`cloudfileupdatetime` = ?,`fileaddtime` = ?,`filetype` = ?,`userid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownLoadHistory value) {
        // Positions 1 to 12 are bound exactly as in the insert adapter.
        stmt.bindLong(1, value.getId());
        if (value.getFilepath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilepath());
        }
        if (value.getFileid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileid());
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
        _tmp_2 = Converters.dateToTimestamp(value.getCloudfileupdatetime());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        final Long _tmp_3;
        _tmp_3 = Converters.dateToTimestamp(value.getFileaddtime());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_3);
        }
        if (value.getFiletype() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFiletype());
        }
        if (value.getUserid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUserid());
        }
        // Placeholder 13 selects the row to change. Because position 1 gets the same id, the key
        // of the matched row stays the same.
        stmt.bindLong(13, value.getId());
      }
    };
  }

  @Override
  public long insert(final DownLoadHistory Meta) {
    // Fails fast if this blocking call is made while a suspending transaction is in progress,
    // before any statement runs.
    __db.assertNotSuspendingTransaction();
    // endTransaction runs in finally and commits only when setTransactionSuccessful was reached.
    // If the adapter throws, the insert is rolled back.
    __db.beginTransaction();
    try {
      // Returns the rowid that executeInsert reports for the written row.
      long _result = __insertionAdapterOfDownLoadHistory.insertAndReturnId(Meta);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DownLoadHistory file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count returned by handle is discarded here. Deleting an entity with no
      // matching id therefore passes silently.
      __deletionAdapterOfDownLoadHistory.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DownLoadHistory file) {
    // Ends up holding the number of rows changed, which is 0 when no row has the entity's id.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfDownLoadHistory.handle(file);
      __db.setTransactionSuccessful();
      // The value is returned from inside try, but finally still runs endTransaction, so the
      // commit happens before the caller receives the count.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DownLoadHistory> getAll() {
    final String _sql = "SELECT * FROM downloadhistory";
    // acquire takes a pooled query object sized for zero arguments. It must be given back with
    // release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly, with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop. A missing column throws instead
      // of reading a wrong index, and the table's column order does not matter.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfFileid = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
      final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
      final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
      final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
      final int _cursorIndexOfCloudfileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudfileupdatetime");
      final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      // The list's capacity is preset from the row count. An empty table yields an empty list
      // rather than null.
      final List<DownLoadHistory> _result = new ArrayList<DownLoadHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownLoadHistory _item;
        _item = new DownLoadHistory();
        final int _tmpId;
        // id is read with getInt, while filesize is read with getLong.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFilepath;
        // Checking isNull first maps SQL NULL to a null field instead of reading the column value.
        if (_cursor.isNull(_cursorIndexOfFilepath)) {
          _tmpFilepath = null;
        } else {
          _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
        }
        _item.setFilepath(_tmpFilepath);
        final String _tmpFileid;
        if (_cursor.isNull(_cursorIndexOfFileid)) {
          _tmpFileid = null;
        } else {
          _tmpFileid = _cursor.getString(_cursorIndexOfFileid);
        }
        _item.setFileid(_tmpFileid);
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
        final long _tmpFilesize;
        _tmpFilesize = _cursor.getLong(_cursorIndexOfFilesize);
        _item.setFilesize(_tmpFilesize);
        final Date _tmpFilecreatetime;
        final Long _tmp;
        // The isNull check passes a null Long to Converters, which gives a null Date. A stored
        // 1000 gives new Date(1000).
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
        final Date _tmpCloudfileupdatetime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCloudfileupdatetime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCloudfileupdatetime);
        }
        _tmpCloudfileupdatetime = Converters.fromTimestamp(_tmp_2);
        _item.setCloudfileupdatetime(_tmpCloudfileupdatetime);
        final Date _tmpFileaddtime;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfFileaddtime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfFileaddtime);
        }
        _tmpFileaddtime = Converters.fromTimestamp(_tmp_3);
        _item.setFileaddtime(_tmpFileaddtime);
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
      // Closing the cursor and releasing the pooled statement in finally frees both even when the
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownLoadHistory getFileByPath(final String filePath, final String userid) {
    // Both parameters are bound by position. A null argument binds NULL, and because = never
    // matches NULL in SQL, a null filePath or userid finds no row.
    final String _sql = "SELECT * FROM downloadhistory where filepath = ? and userid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (filePath == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, filePath);
    }
    if (userid == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFilepath = CursorUtil.getColumnIndexOrThrow(_cursor, "filepath");
      final int _cursorIndexOfFileid = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfSimplename = CursorUtil.getColumnIndexOrThrow(_cursor, "simplename");
      final int _cursorIndexOfFilesize = CursorUtil.getColumnIndexOrThrow(_cursor, "filesize");
      final int _cursorIndexOfFilecreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "filecreatetime");
      final int _cursorIndexOfFileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileupdatetime");
      final int _cursorIndexOfCloudfileupdatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "cloudfileupdatetime");
      final int _cursorIndexOfFileaddtime = CursorUtil.getColumnIndexOrThrow(_cursor, "fileaddtime");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
      final DownLoadHistory _result;
      // Only the first matching row is mapped and any further rows with the same path and user are
      // ignored. When nothing matches, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new DownLoadHistory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpFilepath;
        if (_cursor.isNull(_cursorIndexOfFilepath)) {
          _tmpFilepath = null;
        } else {
          _tmpFilepath = _cursor.getString(_cursorIndexOfFilepath);
        }
        _result.setFilepath(_tmpFilepath);
        final String _tmpFileid;
        if (_cursor.isNull(_cursorIndexOfFileid)) {
          _tmpFileid = null;
        } else {
          _tmpFileid = _cursor.getString(_cursorIndexOfFileid);
        }
        _result.setFileid(_tmpFileid);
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
        final long _tmpFilesize;
        _tmpFilesize = _cursor.getLong(_cursorIndexOfFilesize);
        _result.setFilesize(_tmpFilesize);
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
        final Date _tmpCloudfileupdatetime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCloudfileupdatetime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfCloudfileupdatetime);
        }
        _tmpCloudfileupdatetime = Converters.fromTimestamp(_tmp_2);
        _result.setCloudfileupdatetime(_tmpCloudfileupdatetime);
        final Date _tmpFileaddtime;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfFileaddtime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfFileaddtime);
        }
        _tmpFileaddtime = Converters.fromTimestamp(_tmp_3);
        _result.setFileaddtime(_tmpFileaddtime);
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
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports no converter classes that must be supplied from outside, since the date conversions
   * use static Converters calls.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
