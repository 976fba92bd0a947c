package com.drarorel.android.cajviewer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.bean.RecentFileMeta;
import com.drarorel.android.cajviewer.bean.TranslateDb;
import com.drarorel.android.cajviewer.event.OnRecentFileLoadEvent;
import com.drarorel.android.cajviewer.utils.DbUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Round trips through the real Room database. Room refuses queries on the main thread, so the
 * direct DAO calls run on a worker; DbUtils' own calls run on its pool and post an event when done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUtilsTest {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Semaphore recentLoaded = new Semaphore(0);
    private AppDatabase db;
    private File dir;

    @Subscribe
    public void onRecentLoaded(OnRecentFileLoadEvent event) {
        recentLoaded.release();
    }

    @Before
    public void setUp() throws Exception {
        AppDatabase.init(RuntimeEnvironment.getApplication());
        db = AppDatabase.getDatabase();
        onWorker(() -> {
            db.clearAllTables();
            return null;
        });
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Documents");
        dir.mkdirs();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void recentFileIsRecordedOnceRenamedAndRemoved() throws Exception {
        File file = new File(dir, "paper.pdf");
        file.createNewFile();
        DbUtils.insertOrUpdateRecentFile(file.getAbsolutePath(), null);
        awaitRecent();
        DbUtils.insertOrUpdateRecentFile(file.getAbsolutePath(), null);
        awaitRecent();
        List<RecentFileMeta> recent = onWorker(DbUtils::getALllRecentFiles);
        assertEquals(1, recent.size());
        assertEquals("paper.pdf", recent.get(0).getSimplename());
        assertEquals(0, recent.get(0).getIscloudfile());

        String renamed = new File(dir, "thesis.pdf").getAbsolutePath();
        DbUtils.UpdateRecentFile(file.getAbsolutePath(), renamed, "thesis.pdf", "thesis");
        awaitRecent();
        assertEquals(renamed, onWorker(DbUtils::getALllRecentFiles).get(0).getFilepath());
        assertEquals(1, onWorker(() -> DbUtils.getALllRecentFilesByContent("thes")).size());

        DbUtils.toDeleteRecentFile(renamed);
        awaitRecent();
        assertTrue(onWorker(DbUtils::getALllRecentFiles).isEmpty());
    }

    @Test
    public void fileIndexIsSearchedByNameAndClearedByFolder() throws Exception {
        File sub = new File(dir, "sub");
        sub.mkdirs();
        onWorker(() -> {
            db.localFileDao().insert(FileMeta.getFileMetaByFile(new File(dir, "Annual report.caj")));
            db.localFileDao().insert(FileMeta.getFileMetaByFile(new File(sub, "notes.pdf")));
            return null;
        });
        List<FileMeta> found = onWorker(() -> db.localFileDao().getAllByName("REPORT"));
        assertEquals(1, found.size());
        assertEquals("caj", found.get(0).getFiletype());
        onWorker(() -> {
            db.localFileDao().deleteAllThisPath(sub.getAbsolutePath());
            return null;
        });
        assertEquals(1, onWorker(() -> db.localFileDao().getAll()).size());
    }

    @Test
    public void translateRecordsAreKeptPerUser() throws Exception {
        TranslateDb record = TranslateDb.getFileMetaByFile(new File(dir, "a1b2.pdf"), "Deep learning.pdf");
        record.setMd5("a1b2");
        record.setUserid("u1");
        record.setIssucceed(1);
        onWorker(() -> db.translateDao().insert(record));
        TranslateDb read = onWorker(() -> db.translateDao().getFileByMd5AndUserID("a1b2", "u1"));
        assertEquals("Deep learning", read.getFilename());
        assertEquals(1, read.getIssucceed());
        assertNull(onWorker(() -> db.translateDao().getFileByMd5AndUserID("a1b2", "u2")));
    }

    private void awaitRecent() throws InterruptedException {
        assertTrue(recentLoaded.tryAcquire(10, TimeUnit.SECONDS));
    }

    private static <T> T onWorker(Callable<T> call) throws Exception {
        return worker.submit(call).get(10, TimeUnit.SECONDS);
    }
}
