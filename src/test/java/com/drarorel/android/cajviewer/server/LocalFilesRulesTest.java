package com.drarorel.android.cajviewer.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.bean.SdHeaderBean;
import com.drarorel.android.cajviewer.fragment.HomeFragment;
import com.drarorel.android.cajviewer.fragment.RecentFileListFragment;
import com.drarorel.android.cajviewer.fragment.SDFileListFragment;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.SDCardListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules under the local lists: supported types, time buckets, tree paths, type filter, watcher. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesRulesTest {
    private static final int IN_ISDIR = 0x40000000;

    @Test
    public void supportedTypesAndTreePaths() {
        assertTrue(CajFileUtils.isSupportedFile("/x/Paper.PDF"));
        assertTrue(CajFileUtils.isSupportedFile("a.caj"));
        assertFalse(CajFileUtils.isSupportedFile("notes.txt"));
        assertFalse(CajFileUtils.isSupportedFile("a.pdf.part"));
        assertFalse(CajFileUtils.isSupportedFile("pdf"));

        String primary = HomeFragment.GetRealPath(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADocuments%2FBooks"));
        assertEquals("Documents/Books", primary);
        assertEquals(Environment.getExternalStorageDirectory() + "/Documents/Books", CajFileUtils.getFullpathByName(primary));
        assertEquals("/1234-5678/Music", HomeFragment.GetRealPath(Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3AMusic")));
        assertEquals("/storage/1234-5678/Music", CajFileUtils.getFullpathByName("1234-5678/Music"));
    }

    @Test
    public void timeBucketsAndTypeFilter() {
        RecentFileListFragment recent = new RecentFileListFragment();
        assertTrue(recent.isLatestWeek(daysAgo(6)));
        assertFalse(recent.isLatestWeek(daysAgo(8)));
        assertTrue(RecentFileListFragment.flagIn30DayDate(daysAgo(30)));
        assertFalse(RecentFileListFragment.flagIn30DayDate(daysAgo(31)));

        SDFileListFragment local = new SDFileListFragment();
        List<MultiItemEntity> all = new ArrayList<>(Arrays.asList(new SdHeaderBean("Download", "/d"),
                meta("/d/A.PDF"), meta("/d/b.caj"), meta("/d/c.epub")));
        local.toDoFilterFile(all, false);
        assertEquals(4, all.size());  // no filter: everything
        local.getFileTypeFilterList().addAll(Arrays.asList("pdf", "epub"));
        local.toDoFilterFile(all, false);
        assertEquals(3, all.size());
        assertTrue(all.get(0) instanceof SdHeaderBean);
        assertEquals("A.PDF", ((FileMeta) all.get(1)).getMyFileName());
        assertEquals("c.epub", ((FileMeta) all.get(2)).getMyFileName());
    }

    @Test
    public void theWatcherFollowsFoldersAddedAndRemoved() {
        File root = new File(Environment.getExternalStorageDirectory(), "watched");
        File sub = new File(root, "sub");
        assertTrue(sub.mkdirs());
        Map<String, SDCardListener> map = new HashMap<>();
        SDCardListener listener = new SDCardListener(root.getPath(), map);
        listener.onEvent(FileObserver.CREATE | IN_ISDIR, "sub");
        assertNotNull(map.get(sub.getPath()));
        map.get(sub.getPath()).stopWatching();
        assertTrue(sub.delete());
        listener.onEvent(FileObserver.DELETE | IN_ISDIR, "sub");
        assertNull(map.get(sub.getPath()));
    }

    private static FileMeta meta(String path) {
        return FileMeta.getFileMetaByFile(new File(path));
    }

    private static java.util.Date daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return c.getTime();
    }
}
