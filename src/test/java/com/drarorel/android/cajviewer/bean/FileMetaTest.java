package com.drarorel.android.cajviewer.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileMetaTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void namesAndLowerCaseTypeComeFromTheFileName() throws Exception {
        File file = tmp.newFile("Report.v2.PDF");
        Files.write(file.toPath(), new byte[2048]);
        FileMeta meta = FileMeta.getFileMetaByFile(file);
        assertEquals("Report.v2.PDF", meta.getMyFileName());
        assertEquals("Report.v2", meta.getFilename());
        assertEquals("pdf", meta.getMyFileType());
        assertEquals(tmp.getRoot().getAbsolutePath(), meta.getParentfolderpath());
        assertEquals(2048, meta.getFilesize());
        assertFalse(meta.isFolder);
    }

    @Test
    public void aMissingFileStillGivesItsNamesAndOnlyNullGivesNull() {
        FileMeta gone = FileMeta.getFileMetaByFile(new File(tmp.getRoot(), "gone.caj"));
        assertEquals("gone.caj", gone.getSimplename());
        assertEquals("caj", gone.getFiletype());
        assertEquals(0, gone.getFilesize());
        assertNull(FileMeta.getFileMetaByFile(null));
        assertEquals("README", FileMeta.getFileMetaByFile(new File("README")).getFilename());
    }

    @Test
    public void foldersAreMarkedAndFilesSortNewestFirst() throws Exception {
        FileMeta folder = FileMeta.getFileMetaByFileFolder(tmp.newFolder("Books.d"));
        assertTrue(folder.isFolder);
        assertEquals("folder", folder.getMyFileType());
        assertEquals("Books.d", folder.getFilename());

        File old = tmp.newFile("old.pdf");
        File recent = tmp.newFile("new.pdf");
        assertTrue(old.setLastModified(1_000_000L) && recent.setLastModified(2_000_000L));
        List<FileMeta> files = new ArrayList<>(Arrays.asList(FileMeta.getFileMetaByFile(old), FileMeta.getFileMetaByFile(recent)));
        Collections.sort(files);
        assertEquals("new.pdf", files.get(0).getSimplename());
    }
}
