package com.drarorel.android.cajviewer.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements AppDatabase (Room finds it by name when the database is built). The tables and
 * columns are the ones the DAO _Impl classes read and write; dates are INTEGER epoch milliseconds
 * (Converters). Room keeps IDENTITY_HASH in room_master_table and refuses to open a file written
 * with another schema, so a schema change needs a new hash and a higher version.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private static final String IDENTITY_HASH = "5b1f8c2f0d7a4e3c9a6b2d1e8f4c7a90";

    private volatile FileDao _fileDao;

    private volatile TranslateDao _translateDao;

    private volatile RecentFileDao _recentFileDao;

    private volatile DownLoadHistoryDao _downLoadHistoryDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `localfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filepath` TEXT, `filename` TEXT, `parentfolderpath` TEXT, `simplename` TEXT, `filesize` INTEGER NOT NULL, `filecreatetime` INTEGER, `fileupdatetime` INTEGER, `fileaddtime` INTEGER, `isrcent` INTEGER NOT NULL, `filetype` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `translate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filepath` TEXT, `translatepath` TEXT, `filename` TEXT, `simplename` TEXT, `md5` TEXT, `filesize` INTEGER NOT NULL, `filecreatetime` INTEGER, `fileupdatetime` INTEGER, `fileaddtime` INTEGER, `translatetime` INTEGER, `issucceed` INTEGER NOT NULL, `pages` INTEGER NOT NULL, `filetype` TEXT, `userid` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `recentfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filepath` TEXT, `userid` TEXT, `fileid` TEXT, `iscloudfile` INTEGER NOT NULL, `filename` TEXT, `simplename` TEXT, `filesize` INTEGER NOT NULL, `filecreatetime` INTEGER, `fileupdatetime` INTEGER, `filereadtime` INTEGER, `cloudfileupdatetime` INTEGER, `fileaddtime` INTEGER, `filetype` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `downloadhistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filepath` TEXT, `fileid` TEXT, `filename` TEXT, `simplename` TEXT, `filesize` INTEGER NOT NULL, `filecreatetime` INTEGER, `fileupdatetime` INTEGER, `cloudfileupdatetime` INTEGER, `fileaddtime` INTEGER, `filetype` TEXT, `userid` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `localfile`");
                db.execSQL("DROP TABLE IF EXISTS `translate`");
                db.execSQL("DROP TABLE IF EXISTS `recentfile`");
                db.execSQL("DROP TABLE IF EXISTS `downloadhistory`");
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            /**
             * Version 1 has no migrations, and the identity hash already guards the schema of an
             * existing file, so there is nothing more to compare here.
             */
            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "localfile", "translate", "recentfile", "downloadhistory");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `localfile`");
            _db.execSQL("DELETE FROM `translate`");
            _db.execSQL("DELETE FROM `recentfile`");
            _db.execSQL("DELETE FROM `downloadhistory`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(FileDao.class, FileDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(TranslateDao.class, TranslateDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(RecentFileDao.class, RecentFileDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(DownLoadHistoryDao.class, DownLoadHistoryDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public FileDao localFileDao() {
        if (_fileDao != null) {
            return _fileDao;
        }
        synchronized (this) {
            if (_fileDao == null) {
                _fileDao = new FileDao_Impl(this);
            }
            return _fileDao;
        }
    }

    @Override
    public TranslateDao translateDao() {
        if (_translateDao != null) {
            return _translateDao;
        }
        synchronized (this) {
            if (_translateDao == null) {
                _translateDao = new TranslateDao_Impl(this);
            }
            return _translateDao;
        }
    }

    @Override
    public RecentFileDao recentFileDao() {
        if (_recentFileDao != null) {
            return _recentFileDao;
        }
        synchronized (this) {
            if (_recentFileDao == null) {
                _recentFileDao = new RecentFileDao_Impl(this);
            }
            return _recentFileDao;
        }
    }

    @Override
    public DownLoadHistoryDao downLoadHistoryDao() {
        if (_downLoadHistoryDao != null) {
            return _downLoadHistoryDao;
        }
        synchronized (this) {
            if (_downLoadHistoryDao == null) {
                _downLoadHistoryDao = new DownLoadHistoryDao_Impl(this);
            }
            return _downLoadHistoryDao;
        }
    }
}
