package com.drarorel.android.cajviewer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.util.GsonUtils;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.ConfigBean;
import com.drarorel.android.cajviewer.config.SDFileFolderConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CajFileUtilsTest {
    private static final String CONFIG = "{\"otherconfig\":{},\"filefilter\":{\"filetype\":[\"caj\",\"pdf\",\"epub\"],"
            + "\"supportedfolders\":[\"Download\",\"Documents\"]}}";
    private final String root = Environment.getExternalStorageDirectory().getAbsolutePath();

    @Before
    public void setUp() {
        SPUtil.init(RuntimeEnvironment.getApplication());
        ConfigApp.setDicConfigBean(GsonUtils.fromJson(CONFIG, ConfigBean.class));
    }

    private List<SDFileFolderConfig> folders() {
        return ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig();
    }

    @Test
    public void defaultFoldersThenSavedFoldersSurviveAReload() {
        CajFileUtils.initFolderConfig();
        assertEquals(2, folders().size());
        assertEquals(root + "/Documents", folders().get(1).realPath);
        assertFalse(folders().get(1).candelete);

        SDFileFolderConfig added = new SDFileFolderConfig();
        added.showName = "Books";
        added.realPath = root + "/Books";
        added.candelete = true;
        added.order = 2;
        folders().add(added);
        CajFileUtils.setFolderConfig();

        ConfigApp.setDicConfigBean(GsonUtils.fromJson(CONFIG, ConfigBean.class));
        List<SDFileFolderConfig> list = folders();
        CajFileUtils.initFolderConfig();
        assertSame(list, folders());
        assertEquals(3, list.size());
        assertEquals(root + "/Books", list.get(2).realPath);
        assertTrue(list.get(2).candelete);
    }

    @Test
    public void aTranslationResultIsShownOnceItsViewerPagesAreCopiedIn() throws Exception {
        CAJManager.init(RuntimeEnvironment.getApplication());
        File dir = new File(CAJManager.getInstance().getTranslatePath(), "0123abcd");
        File struct = new File(dir, "text/textStruct.js");
        struct.getParentFile().mkdirs();
        assertTrue(struct.createNewFile());
        assertFalse(CajFileUtils.checkHtmlFile(dir.getAbsolutePath()));

        CajFileUtils.initHtmlFile();
        assertTrue(CajFileUtils.checkHtmlFile(dir.getAbsolutePath()));
        assertTrue(new File(dir, "mobile.html").length() > 0);
    }
}
