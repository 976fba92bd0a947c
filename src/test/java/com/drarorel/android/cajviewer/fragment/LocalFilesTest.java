package com.drarorel.android.cajviewer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajviewer.AppRun;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.MainActivity;
import com.drarorel.android.cajviewer.activity.SearchFileActivity;
import com.drarorel.android.cajviewer.activity.SplashActivity;
import com.drarorel.android.cajviewer.activity.WebViewActivity;
import com.drarorel.android.cajviewer.adapter.BaseMultiItemFileAdapter;
import com.drarorel.android.cajviewer.bean.RecentFileMeta;
import com.drarorel.android.cajviewer.bean.SdHeaderBean;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.db.AppDatabase;
import com.drarorel.android.cajviewer.inter.InterFile;
import com.drarorel.android.cajviewer.view.MainBottomItemView;
import com.drarorel.android.cajviewer.view.SearchView;
import com.drarorel.huiweiaccount.AuthAccountUtils;
import com.drarorel.huiweiaccount.CredentialManager;
import com.drarorel.huiweiaccount.HuaweiFileCloudViewModel;
import com.google.android.material.tabs.TabLayout;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** The phone Home tab's local-file jobs (J4-J13), from the launcher, on files made in storage. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LocalFilesTest {
    private File download, documents;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // the app keeps these in statics; every run starts from the config file and empty tables
        ConfigApp.setDicConfigBean(null);
        SDFileListFragment.IsEditing = RecentFileListFragment.IsEditing = BaseMultiItemFileAdapter.isEditing = false;
        SDFileListFragment.selectPath.clear();
        RecentFileListFragment.selectPath.clear();
        AuthAccountUtils.doLoginOut();
        HuaweiFileCloudViewModel.DEFAULT_FOLDER_ID = "";
        db(() -> AppDatabase.getDatabase().clearAllTables());
        // a user who agreed before (no agreement dialogs) and gave all-files access
        SPUtil.getInstance().putBoolean(SplashActivity.KEY_PRI, true);
        SPUtil.getInstance().putInt(SplashActivity.KEY_PRIVACYAGREEMENT, 1);
        storage(AppOpsManager.MODE_ALLOWED);
        download = new File(Environment.getExternalStorageDirectory(), "Download");
        documents = new File(Environment.getExternalStorageDirectory(), "Documents");
        download.mkdirs();
        documents.mkdirs();
    }

    @After
    public void tearDown() {
        System.clearProperty("cajviewer.drive.root");
    }

    @Test
    public void homeRemembersItsTabAndTilesOpenWebPages() {
        open();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals(0, tabs.getSelectedTabPosition());
        AppRun.tapText(main, "本机");
        assertEquals(1, tabs.getSelectedTabPosition());
        tap(main.findViewById(R.id.tv_text_home2));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://ai.site-one.example", web.getStringExtra("url"));

        open();
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tablayout)).getSelectedTabPosition());
    }

    @Test
    public void recentFilesInTimeBucketsOpenAskWhenGoneAndClear() throws Exception {
        recent(pdf(download, "today.pdf"), 0);
        recent(pdf(download, "week.pdf"), 3);
        recent(new File(documents, "gone.pdf"), 20);
        recent(pdf(documents, "old.pdf"), 90);
        open();
        RecentFileListFragment list = main.homeFragment.recentFileListFragment;
        until(() -> rows(list).size() == 8);
        assertEquals(Arrays.asList("# 今日", "today.pdf", "# 七天内", "week.pdf", "# 一个月内", "gone.pdf", "# 更早", "old.pdf"), rows(list));

        tapRow(list, "week.pdf");
        assertReaderOpened(new File(download, "week.pdf"));
        until(() -> rows(list).indexOf("week.pdf") == 1);  // read again: today's now

        tapRow(list, "gone.pdf");
        AlertDialog gone = (AlertDialog) AppRun.dialog();
        assertEquals("文件不存在，是否移除该记录？", ((TextView) gone.findViewById(android.R.id.message)).getText().toString());
        gone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> !rows(list).contains("gone.pdf"));

        tap(main.findViewById(R.id.iv_home_tab));
        ((AlertDialog) AppRun.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> rows(list).isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.iv_home_tab).getVisibility());
    }

    @Test
    public void localFilesByWatchedFolderAskForPermissionRefreshAndFollowTheDisk() throws Exception {
        storage(AppOpsManager.MODE_ERRORED);
        pdf(download, "a.pdf");
        file(documents, "b.caj").setLastModified(System.currentTimeMillis() - 60_000);
        file(new File(documents, "sub"), "c.epub");
        file(download, "notes.txt");
        open();
        AppRun.tapText(main, "本机");
        SDFileListFragment list = local();
        View placeholder = list.getView().findViewById(R.id.view_nopermission);
        assertEquals(View.VISIBLE, placeholder.getVisibility());

        tap(placeholder.findViewById(R.id.bt_togetpression));
        tap(popup(R.id.tv_popwindow_getpression_true));
        Intent settings = startedForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        storage(AppOpsManager.MODE_ALLOWED);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        until(() -> rows(list).size() == 5);
        assertEquals(View.GONE, placeholder.getVisibility());
        assertEquals(Arrays.asList("# 下载", "a.pdf", "# 文档", "c.epub", "b.caj"), rows(list));

        // the watcher: a file written, a file deleted (folders: LocalFilesRulesTest)
        file(download, "new.pdf");
        until(() -> rows(list).contains("new.pdf"));
        assertTrue(new File(documents, "b.caj").delete());
        until(() -> !rows(list).contains("b.caj"));

        // pull to refresh rescans the folders (the row taken out of the index comes back)
        db(() -> AppDatabase.getDatabase().localFileDao().deleteAll());
        list.smartrefreshlayout.autoRefresh();
        until(() -> rows(list).contains("a.pdf") && rows(list).contains("new.pdf"));
    }

    @Test
    public void addAWatchedFolderFromTheTreePickerAndRemoveIt() throws Exception {
        pdf(new File(Environment.getExternalStorageDirectory(), "Papers"), "p.pdf");
        open();
        AppRun.tapText(main, "本机");
        SDFileListFragment list = local();

        pickTree("primary:Download/inner");
        assertEquals("该文件夹与已添加的文件夹重复，不能添加", ShadowToast.getTextOfLatestToast());
        pickTree("primary:Papers");
        until(() -> rows(list).contains("p.pdf"));
        assertEquals(Arrays.asList("# 下载", "# 文档", "# Papers", "p.pdf"), rows(list));

        tap(main.findViewById(R.id.iv_home_tab_edit));
        ViewGroup boxes = (ViewGroup) popup(R.id.rg_dartandlight);
        CheckBox papers = (CheckBox) boxes.getChildAt(2);
        assertEquals("Papers", papers.getText().toString());
        assertFalse(boxes.getChildAt(0).isEnabled());  // the default folders stay
        papers.setChecked(true);
        tap(popup(R.id.tv_sure));
        until(() -> !rows(list).contains("p.pdf"));
        assertEquals(Arrays.asList("# 下载", "# 文档"), rows(list));
        assertFalse(SPUtil.getInstance().getString("KEY_FOLDER_CONFIG").contains("Papers"));
    }

    @Test
    public void aFolderBesideAWatchedOneWhoseNameStartsTheSameCanBeAdded() throws Exception {
        // "Download2" sits beside the watched "Download", not inside it: it is taken and listed
        pdf(new File(Environment.getExternalStorageDirectory(), "Download2"), "d2.pdf");
        open();
        AppRun.tapText(main, "本机");
        SDFileListFragment list = local();

        pickTree("primary:Download2");
        assertNull(ShadowToast.getTextOfLatestToast());
        until(() -> rows(list).contains("# Download2"));
        List<String> shown = rows(list);
        assertEquals(Arrays.asList("# Download2", "d2.pdf"), shown.subList(shown.indexOf("# Download2"), shown.size()));
    }

    @Test
    public void pickAnyDocumentWithTheSystemPickerAndOpenIt() throws Exception {
        File picked = pdf(new File(Environment.getExternalStorageDirectory(), "Other"), "picked.pdf");
        open();
        tap(main.findViewById(R.id.iv_home_tab_choosefile));
        Intent pick = startedForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("application/*", pick.getType());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertReaderOpened(picked);
        RecentFileListFragment recent = main.homeFragment.recentFileListFragment;
        until(() -> rows(recent).contains("picked.pdf"));
    }

    @Test
    public void searchLocalFilesByName() throws Exception {
        pdf(download, "paper one.pdf");
        file(documents, "Paper two.caj");
        file(documents, "thesis.pdf");
        open();
        tap(main.findViewById(R.id.et_home_search));
        SearchFileActivity search = AppRun.start(SearchFileActivity.class, shadowOf(main).getNextStartedActivity()).get();
        SDFileListFragment list = (SDFileListFragment) search.getSupportFragmentManager().findFragmentById(R.id.fr_root);
        EditText box = ((SearchView) search.findViewById(R.id.search_searchview)).getmEditText();

        box.setText("paper");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> rows(list).size() == 4);
        assertEquals(Arrays.asList("# 下载", "paper one.pdf", "# 文档", "Paper two.caj"), rows(list));
        box.setText("nothing like it");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> rows(list).isEmpty());
        assertTrue(AppRun.texts(list.getView()).contains("暂无文件"));
    }

    @Test
    public void filterAListByFileType() throws Exception {
        pdf(download, "a.pdf");
        file(download, "b.caj");
        file(documents, "c.PDF");
        open();
        AppRun.tapText(main, "本机");
        SDFileListFragment list = local();
        until(() -> rows(list).size() == 5);

        tap(main.findViewById(R.id.iv_home_tab_filterfile));
        tap(popupText("pdf"));
        tap(popup(R.id.tv_popwindow_sure));
        until(() -> rows(list).size() == 4);
        assertEquals(Arrays.asList("# 下载", "a.pdf", "# 文档", "c.PDF"), rows(list));
    }

    @Test
    public void theActionSheetOfAFile() throws Exception {
        File a = pdf(download, "a.pdf");
        file(download, "b.caj");
        open();
        AppRun.tapText(main, "本机");
        SDFileListFragment list = local();
        until(() -> rows(list).size() == 4);

        more(list, "a.pdf");
        assertEquals(Arrays.asList("a.pdf", "打开", "分享", "重命名", "上传到云盘", "删除"), sheet());
        tap(popupText("打开"));
        assertReaderOpened(a);

        more(list, "a.pdf");
        tap(popupText("分享"));
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Download/a.pdf"));

        // upload, on the cloud drive's stand-in
        File drive = Files.createTempDirectory("drive").toFile();
        System.setProperty("cajviewer.drive.root", drive.getPath());
        CredentialManager.getInstance().init("user1", "token1", null);
        AuthAccountUtils.setIsDriveReady(true);
        more(list, "a.pdf");
        tap(popupText("上传到云盘"));
        until(() -> "a.pdf上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Arrays.asList(new File(drive, "user1").list()).stream().anyMatch(n -> n.endsWith(".data")));

        more(list, "a.pdf");
        tap(popupText("重命名"));
        AlertDialog rename = (AlertDialog) AppRun.dialog();
        EditText name = (EditText) find(rename.getWindow().getDecorView(), v -> v instanceof EditText);
        assertEquals("a", name.getText().toString());
        name.setText("renamed");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> rows(list).contains("renamed.pdf") && !rows(list).contains("a.pdf"));
        assertTrue(new File(download, "renamed.pdf").exists());

        more(list, "b.caj");
        tap(popupText("删除"));
        assertEquals("b.caj删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(download, "b.caj").exists());
        until(() -> !rows(list).contains("b.caj"));

        // a recent record's sheet removes the record, not the file
        RecentFileListFragment recent = main.homeFragment.recentFileListFragment;
        AppRun.tapText(main, "最近");
        until(() -> rows(recent).contains("renamed.pdf"));
        more(recent, "renamed.pdf");
        assertTrue(sheet().contains("移除"));
        tap(popupText("移除"));
        until(() -> rows(recent).isEmpty());
    }

    @Test
    public void multiSelectWithSelectAllAndTheBottomActions() throws Exception {
        pdf(download, "a.pdf");
        file(download, "b.caj");
        file(documents, "c.pdf");
        open();
        AppRun.tapText(main, "本机");
        SDFileListFragment list = local();
        until(() -> rows(list).size() == 5);

        row(list, "a.pdf").performLongClick();
        AppRun.idleFor(100);
        View top = main.popwindowSelectAllAction.getContentView();
        View bottom = main.popwindow_selectAllAction_bottom.getContentView();
        assertTrue(main.popwindowSelectAllAction.isShowing());
        assertEquals(Arrays.asList("已选择1项", "全选"), AppRun.texts(top));
        assertEquals(Arrays.asList("上传", "分享", "删除"), AppRun.texts(bottom));
        assertTrue(enabled(bottom, "分享"));

        tap(AppRun.findByText(top, "全选"));
        assertEquals(Arrays.asList("已选择3项", "取消全选"), AppRun.texts(top));
        assertFalse(enabled(bottom, "分享"));  // one file only
        tap(AppRun.findByText(top, "取消全选"));
        assertEquals("已选择0项", AppRun.texts(top).get(0));
        assertFalse(enabled(bottom, "删除"));

        tap(row(list, "a.pdf").findViewById(R.id.fr_right_setting));
        tap(row(list, "c.pdf").findViewById(R.id.fr_right_setting));
        assertEquals("已选择2项", AppRun.texts(top).get(0));
        tap(AppRun.findByText(bottom, "删除"));
        assertFalse(main.popwindowSelectAllAction.isShowing());
        assertFalse(new File(download, "a.pdf").exists());
        assertFalse(new File(documents, "c.pdf").exists());
        assertTrue(new File(download, "b.caj").exists());
        // the watcher's rescans skip one another (FileTask runs one at a time): a refresh lists the result
        AppRun.settle(300);
        list.smartrefreshlayout.autoRefresh();
        until(() -> rows(list).equals(Arrays.asList("# 下载", "b.caj", "# 文档")));
    }

    @Test
    public void aFileSentByAnotherAppIsCopiedRecordedAndOpened() throws Exception {
        byte[] bytes = pdfBytes();
        Uri shared = Uri.parse("content://com.other.app/files/shared.pdf");
        shadowOf(AppRun.app().getContentResolver()).registerInputStream(shared, new ByteArrayInputStream(bytes));
        AppRun.newProcess();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(shared, "application/pdf")).setup();
        main = c.get();
        AppRun.idle();
        File copy = new File(main.getExternalCacheDir(), "shared.pdf");
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(copy.toPath())));
        assertReaderOpened(copy);
        until(() -> rows(main.homeFragment.recentFileListFragment).contains("shared.pdf"));

        File sent = pdf(new File(Environment.getExternalStorageDirectory(), "Other"), "sent.pdf");
        c.newIntent(new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sent)));
        AppRun.idle();
        assertReaderOpened(new File(main.getExternalCacheDir(), "sent.pdf"));

        File txt = file(new File(Environment.getExternalStorageDirectory(), "Other"), "notes.txt");
        c.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(txt), "text/plain"));
        AppRun.idle();
        assertEquals("不支持的文件类型", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // --- the app as the user sees it

    private void open() {
        main = AppRun.startMain().get();
        AppRun.idleFor(200);
    }

    private SDFileListFragment local() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SDFileListFragment) return (SDFileListFragment) f;
        }
        throw new AssertionError("no local list");
    }

    /** The list as shown: "# header", then the file names under it. */
    private static List<String> rows(BaseFileListFragment<?> list) {
        List<String> out = new ArrayList<>();
        if (list.baseFileAdapter == null) return out;
        for (MultiItemEntity e : list.baseFileAdapter.getData()) {
            out.add(e instanceof SdHeaderBean ? "# " + ((SdHeaderBean) e).folderName : ((InterFile) e).getMyFileName());
        }
        return out;
    }

    private static View row(BaseFileListFragment<?> list, String name) {
        RecyclerView rv = list.getView().findViewById(R.id.listview_sdfile);
        rv.scrollToPosition(Math.max(0, rows(list).indexOf(name)));
        AppRun.idleFor(100);
        View label = AppRun.findByText(rv, name);
        if (label == null) throw new AssertionError("no row " + name + " in " + rows(list));
        while (!(label.getParent() instanceof RecyclerView)) label = (View) label.getParent();
        return label;
    }

    /** A row tapped after the user's pause: @SingleClick drops an item tap within 1.5 s of the last. */
    private static void tapRow(BaseFileListFragment<?> list, String name) {
        AppRun.idleFor(1600);
        row(list, name).performClick();
        AppRun.idle();
    }

    private static void more(BaseFileListFragment<?> list, String name) {
        tap(row(list, name).findViewById(R.id.fr_right_setting));
    }

    /** The action sheet: file name, then the actions (the size and time line left out). */
    private List<String> sheet() {
        List<String> texts = AppRun.texts(popup(R.id.popwindow_root));
        texts.remove(1);
        return texts;
    }

    private static boolean enabled(View bar, String label) {
        View v = AppRun.findByText(bar, label);
        while (!(v instanceof MainBottomItemView)) v = (View) v.getParent();
        return ((MainBottomItemView) v).isCanSelected();
    }

    private void pickTree(String docId) {
        tap(main.findViewById(R.id.iv_home_tab));
        Intent tree = startedForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, tree.getAction());
        Uri uri = Uri.parse("content://com.android.externalstorage.documents/tree/" + Uri.encode(docId));
        shadowOf(main).receiveResult(tree, Activity.RESULT_OK, new Intent().setData(uri));
        AppRun.idle();
    }

    /** The screen started for a result (the system's picker or settings), taken off the list. */
    private Intent startedForResult() {
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).getNextStartedActivity();
        return intent;
    }

    private void assertReaderOpened(File file) {
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(PageRender.class.getName(), reader.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), CAJReaderManager.Instance().getCurOpenedHandle().getPathName());
    }

    private View popup(int id) {
        return popup(v -> v.getId() == id);
    }

    private View popupText(String text) {
        return popup(v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The first matching view in the topmost window (popups, dialogs) that has one. */
    private View popup(Predicate<View> match) {
        List<View> roots = ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), match);
            if (v != null) return v;
        }
        throw new AssertionError("no such view in the windows " + roots);
    }

    /** The first view under root that matches, by walking the children. */
    private static View find(View root, Predicate<View> match) {
        if (match.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), match);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** A user's pause, the tap (a label's clickable row takes it), the work it starts. */
    private static void tap(View v) {
        AppRun.idleFor(500);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppRun.idleFor(100);
    }

    /** Waits, bounded, for the app's threads and the watcher to bring the screen there. */
    private static void until(BooleanSupplier done) {
        for (int i = 0; i < 1000; i++) {
            AppRun.idleFor(30);
            if (done.getAsBoolean() && shadowOf(Looper.getMainLooper()).isIdle()) return;
            AppRun.settle(20);
        }
        throw new AssertionError("timed out");
    }

    // --- storage and records made for the run

    /** All-files access as the system's settings screen leaves it. */
    private static void storage(int mode) {
        AppOpsManager ops = AppRun.app().getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), AppRun.app().getPackageName(), mode);
    }

    private static byte[] pdfBytes() throws IOException {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            doc.addPage(new PDPage());
            doc.save(out);
            return out.toByteArray();
        }
    }

    private static File pdf(File dir, String name) throws IOException {
        return Files.write(file(dir, name).toPath(), pdfBytes()).toFile();
    }

    private static File file(File dir, String name) throws IOException {
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), name.getBytes()).toFile();
    }

    /** A recent record as opening the file daysAgo days ago left it. */
    private static void recent(File f, int daysAgo) {
        db(() -> {
            RecentFileMeta meta = RecentFileMeta.getFileMetaByFile(null, f);
            meta.setFilereadtime(new Date(System.currentTimeMillis() - daysAgo * 86_400_000L - 60_000));
            AppDatabase.getDatabase().recentFileDao().insert(meta);
        });
    }

    /** Database work off the main thread, as the app does it. */
    private static void db(Runnable work) {
        Thread t = new Thread(work);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
