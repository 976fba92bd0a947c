/*
 * Keeps one process-wide Room database stored in the file caj.db. init creates it lazily with
 * double-checked locking on the class, and getDatabase hands it out afterwards. The four abstract
 * methods give callers the DAOs for that database.
 */
package com.drarorel.android.cajviewer.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract FileDao localFileDao();

    public abstract TranslateDao translateDao();

    public abstract RecentFileDao recentFileDao();

    public abstract DownLoadHistoryDao downLoadHistoryDao();

    private static volatile AppDatabase INSTANCE;

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(mContext.getApplicationContext(),
                            AppDatabase.class, "caj.db")
                            .build();
                }
            }
        }
    }

    /**
     * Returns null until init has run at least once.
     */
    public static AppDatabase getDatabase() {
        return INSTANCE;
    }
}
