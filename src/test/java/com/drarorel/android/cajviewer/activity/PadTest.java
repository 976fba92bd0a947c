package com.drarorel.android.cajviewer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.R.id; // the reader library's ids (tab strip, reader tools); R.id: the app's
import com.drarorel.android.cajreader.pageview.Fragment_Caj;
import com.drarorel.android.cajviewer.AppRun;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.adapter.BaseMultiItemFileAdapter;
import com.drarorel.android.cajviewer.bean.CnkiUserInfo;
import com.drarorel.android.cajviewer.bean.RecentFileMeta;
import com.drarorel.android.cajviewer.bean.SdHeaderBean;
import com.drarorel.android.cajviewer.bean.TranslateDb;
import com.drarorel.android.cajviewer.cajlib.util.SPUtil;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.db.AppDatabase;
import com.drarorel.android.cajviewer.fragment.BaseFileListFragment;
import com.drarorel.android.cajviewer.fragment.FolderListFragment;
import com.drarorel.android.cajviewer.fragment.HomeFragment_Pad;
import com.drarorel.android.cajviewer.fragment.HuaweiCloudFragmentPad;
import com.drarorel.android.cajviewer.fragment.MyFolderFragment;
import com.drarorel.android.cajviewer.fragment.RecentFileListFragment;
import com.drarorel.android.cajviewer.fragment.RecentFileListFragmentPad;
import com.drarorel.android.cajviewer.fragment.RecentFileListFragmentPad_Home_Recent;
import com.drarorel.android.cajviewer.fragment.Tab0Fragment;
import com.drarorel.android.cajviewer.fragment.TranslateListFragment;
import com.drarorel.android.cajviewer.fragment.TranslationFileListFragmentPad;
import com.drarorel.android.cajviewer.inter.InterFile;
import com.blankj.utilcode.util.FileUtils;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Pad mode (PageRender_Pad) on a tablet, from the launcher: jobs J26 and J27. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w1280dp-h800dp-xlarge-land")
public class PadTest {
    private ActivityController<PageRender_Pad> controller;
    private PageRender_Pad pad;
    private File download;

    @Before
    public void setUp() throws Exception {
        // the app keeps these in statics; every run starts from the config file and empty tables
        ConfigApp.setDicConfigBean(null);
        RecentFileListFragment.IsEditing = TranslateListFragment.IsEditing = BaseMultiItemFileAdapter.isEditing = false;
        PageRender.listView.clear();
        db(() -> AppDatabase.getDatabase().clearAllTables());
        SPUtil.getInstance().putBoolean(SplashActivity.KEY_PRI, true);
        SPUtil.getInstance().putInt(SplashActivity.KEY_PRIVACYAGREEMENT, 1);
        AppOpsManager ops = AppRun.app().getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), AppRun.app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        download = new File(Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void readModeSwitchesFromSettingsToPadAndBack() {
        MainActivity main = AppRun.startMain().get();
        AppRun.tapText(main, "我的");
        assertEquals("手机模式", readModeLabel(main));
        AppRun.tapText(main, "阅读模式");
        choose("始终使用电脑模式");
        assertEquals(2, SPUtil.getInstance().getInt("SP_READMODEL"));
        assertTrue(main.isFinishing());
        controller = AppRun.start(PageRender_Pad.class, shadowOf(main).getNextStartedActivity());
        pad = controller.get();

        pad.findViewById(id.id_userphoto).performClick();
        SettingActivity_pad settings = AppRun.next(pad, SettingActivity_pad.class).get();
        assertEquals("电脑模式", readModeLabel(settings));
        AppRun.tapText(settings, "阅读模式");
        assertTrue(((RadioButton) AppRun.findByText(popup("始终使用电脑模式"), "始终使用电脑模式")).isChecked());
        choose("手机模式");
        assertEquals(0, SPUtil.getInstance().getInt("SP_READMODEL"));
        Intent phone = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), phone.getComponent().getClassName());
        assertTrue((phone.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0); // the pad screens go too
    }

    @Test
    public void leftPanelShowsEachPageAndFoldsAway() {
        start();
        int[] rows = {R.id.text_main_pad_tab2, R.id.text_main_pad_tab3, R.id.text_main_pad_tab4, R.id.text_main_pad_tab1};
        List<Class<? extends Fragment>> pages = Arrays.asList(RecentFileListFragmentPad.class,
                TranslationFileListFragmentPad.class, HuaweiCloudFragmentPad.class, HomeFragment_Pad.class);
        for (int i = 0; i < rows.length; i++) {
            tap(pad.findViewById(rows[i]));
            assertTrue(pad.findViewById(rows[i]).isSelected());
            for (Class<? extends Fragment> page : pages) {
                Fragment f = find(pad.getSupportFragmentManager(), page); // made on first use
                assertEquals(page == pages.get(i), f != null && f.isVisible());
            }
        }
        tap(AppRun.findByText(pad.findViewById(R.id.text_main_pad_list_folder), "Download"));
        assertTrue(fragment(MyFolderFragment.class).isVisible());
        assertFalse(pad.findViewById(R.id.text_main_pad_tab1).isSelected());

        View panel = pad.findViewById(R.id.linearlayout_left);
        tap(pad.findViewById(R.id.main_pad_popwindow_arrow));
        assertEquals(View.GONE, panel.getVisibility());
        tap(pad.findViewById(R.id.main_pad_popwindow_arrow));
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void padHomePicksADocumentToOpenAndListsRecentOnesWithALongPress() throws Exception {
        recent(pdf(download, "old.pdf", 1));
        File picked = pdf(new File(Environment.getExternalStorageDirectory(), "Other"), "picked.pdf", 1);
        start();
        BaseFileListFragment<?> home = fragment(RecentFileListFragmentPad_Home_Recent.class);
        until(() -> rows(home).equals(Arrays.asList("old.pdf")));
        tap(pad.findViewById(R.id.tv_text_home0));
        Intent pick = shadowOf(pad).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(pad).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        until(() -> tabs().equals(Arrays.asList("主页", "picked.pdf")));

        // the reader's open-file tool asks home for the picker too
        tap(((ViewGroup) reader("picked.pdf").getView().findViewById(id.flexbox_layout)).getChildAt(0));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(pad).getNextStartedActivityForResult().intent.getAction());
        tapTab("主页");
        until(() -> rows(home).equals(Arrays.asList("picked.pdf", "old.pdf")));
        assertEquals(Arrays.asList("上传", "分享", "移除"), longPress(home, "old.pdf"));
    }

    @Test
    public void recentPageSearchesFiltersByTypeAndClears() throws Exception {
        recent(pdf(download, "alpha.pdf", 1));
        recent(pdf(download, "beta.pdf", 1));
        File gamma = new File(download, "gamma.caj");
        Files.write(gamma.toPath(), new byte[1]);
        recent(gamma);
        start();
        tap(pad.findViewById(R.id.text_main_pad_tab2));
        BaseFileListFragment<?> recent = fragment(RecentFileListFragment.class);
        until(() -> rows(recent).size() == 4);

        search(fragment(RecentFileListFragmentPad.class).getView().findViewById(R.id.search_fr_recent), "alpha");
        until(() -> rows(recent).equals(Arrays.asList("# 今日", "alpha.pdf")));
        tap(fragment(RecentFileListFragmentPad.class).getView().findViewById(R.id.iv_home_searchview));
        until(() -> rows(recent).size() == 4);

        tap(pad.findViewById(R.id.img_fr_recent_filter));
        tap(AppRun.findByText(popup("caj"), "caj"));
        tap(AppRun.findByText(popup("caj"), "确定"));
        until(() -> rows(recent).equals(Arrays.asList("# 今日", "gamma.caj")));

        tap(pad.findViewById(R.id.img_fr_recent_clean));
        ((AlertDialog) AppRun.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> rows(recent).isEmpty());
    }

    @Test
    public void myFolderBrowsesWithBreadcrumbBackAndSearchAndOpens() throws Exception {
        pdf(download, "a.pdf", 1);
        Files.write(new File(download, "paper.caj").toPath(), new byte[1]);
        pdf(new File(download, "sub"), "deep.pdf", 1);
        start();
        tap(AppRun.findByText(pad.findViewById(R.id.text_main_pad_list_folder), "Download"));
        BaseFileListFragment<?> list = fragment(FolderListFragment.class);
        View folder = fragment(MyFolderFragment.class).getView();
        until(() -> rows(list).size() == 3);
        assertEquals(Arrays.asList("Download"), AppRun.texts(folder.findViewById(R.id.list_myfolder_list_path)));

        tapRow(list, "sub");
        until(() -> rows(list).equals(Arrays.asList("deep.pdf")));
        assertEquals(Arrays.asList("Download", "sub"), AppRun.texts(folder.findViewById(R.id.list_myfolder_list_path)));
        tap(folder.findViewById(R.id.iv_myfolder_back));
        until(() -> rows(list).size() == 3);
        assertEquals(View.GONE, folder.findViewById(R.id.iv_myfolder_back).getVisibility());

        search(folder.findViewById(R.id.searchview), "pap");
        until(() -> rows(list).equals(Arrays.asList("paper.caj")));
        tap(folder.findViewById(R.id.iv_home_searchview));
        until(() -> rows(list).size() == 3);
        assertEquals(Arrays.asList("上传", "分享", "删除"), longPress(list, "a.pdf"));
        tapRow(list, "a.pdf");
        until(() -> tabs().equals(Arrays.asList("主页", "a.pdf")));
    }

    @Test
    public void documentsOpenAsTabsToTurnZoomSearchAcrossAndClose() throws Exception {
        recent(pdf(download, "a.pdf", 3));
        recent(pdf(download, "b.pdf", 3));
        start();
        BaseFileListFragment<?> home = fragment(RecentFileListFragmentPad_Home_Recent.class);
        tapRow(home, "a.pdf");
        until(() -> tabs().equals(Arrays.asList("主页", "a.pdf")));
        tapTab("主页");
        assertTrue(home.isVisible());
        tapRow(home, "b.pdf");
        until(() -> tabs().equals(Arrays.asList("主页", "a.pdf", "b.pdf")));
        Fragment_Caj a = reader("a.pdf"), b = reader("b.pdf");
        assertFalse(a.isVisible());

        TextView pages = b.getView().findViewById(id.tv_pagetool_1);
        until(() -> "1/3".equals(pages.getText().toString()));
        tap(b.getView().findViewById(id.img_pagetool_4));
        until(() -> "3/3".equals(pages.getText().toString()));
        TextView scale = b.getView().findViewById(id.tv_scaletool_1);
        String before = scale.getText().toString();
        tap(b.getView().findViewById(id.img_scaletool_3));
        until(() -> !before.equals(scale.getText().toString()));
        ViewGroup tools = b.getView().findViewById(id.flexbox_layout);
        View realSize = toolById(tools, 4);
        tap(realSize);
        assertEquals(PageRender.SCALE_MODE.REALSIZE, b.viewCaj.ScaleMode);
        assertTrue(selected(realSize) && !selected(toolById(tools, 5)));

        tap(tools.getChildAt(tools.getChildCount() - 1)); // search
        assertTrue(Fragment_Caj.searchViewPopWindowPad.isShowing());
        View panel = Fragment_Caj.searchViewPopWindowPad.SearchView;
        TextView count = panel.findViewById(id.tv_left_search_number);
        ((EditText) panel.findViewById(id.edit_home_searchview)).setText("Page 3");
        tap(panel.findViewById(id.bt_left_search_go));
        until(() -> "查找结果：共1个文档，1个实例".equals(count.getText().toString()));
        ((Spinner) panel.findViewById(id.tv_left_search_drop)).setSelection(1); // all opened documents
        AppRun.idle();
        tap(panel.findViewById(id.bt_left_search_go));
        until(() -> "查找结果：共2个文档，2个实例".equals(count.getText().toString()));
        tap(panel.findViewById(id.iv_left_search_next)); // a.pdf's hit
        until(() -> a.isVisible() && a.viewCaj.mCurPage == 3);
        assertEquals("a.pdf", new File(CAJReaderManager.Instance().getCurOpenedHandle().getPathName()).getName());
        tapTab("主页");
        assertFalse(Fragment_Caj.searchViewPopWindowPad.isShowing());

        tapRow(home, "b.pdf"); // already open: its tab comes up, no second one
        until(() -> b.isVisible());
        assertEquals(3, tabs().size());
        tabView("b.pdf").findViewById(id.img_close).performClick();
        AppRun.idle();
        assertEquals(Arrays.asList("主页", "a.pdf"), tabs());
        assertEquals(1, CAJReaderManager.Instance().getmListOpenedHandle().size());
        assertTrue(a.isVisible());
    }

    @Test
    public void aSucceededTranslationOpensBesideItsDocument() throws Exception {
        File a = pdf(download, "a.pdf", 1);
        File html = new File(AppRun.app().getExternalFilesDir(null), "tr1");
        html.mkdirs();
        TranslateDb record = TranslateDb.getFileMetaByFile(a);
        record.setMd5(FileUtils.getFileMD5ToString(a).toLowerCase());
        record.setUserid(CnkiUserInfo.getTranslate_userid());
        record.setTranslatepath(html.getPath());
        record.setIssucceed(1);
        db(() -> AppDatabase.getDatabase().translateDao().insert(record));
        start();
        tap(pad.findViewById(R.id.text_main_pad_tab3));
        BaseFileListFragment<?> list = fragment(TranslateListFragment.class);
        assertEquals(Arrays.asList("移除"), longPress(list, "a.pdf"));
        tapRow(list, "a.pdf");
        until(() -> tabs().size() == 2);
        WebView web = reader("a.pdf").getView().findViewById(id.render_parent_web);
        until(() -> web.getVisibility() == View.VISIBLE);
        assertEquals("file://" + html.getPath() + "/compare.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("cajandroid")); // hands back the decoded blocks
    }

    /** Long-presses a row; returns the bottom bar's actions, then leaves edit mode by the top bar's back. */
    private List<String> longPress(BaseFileListFragment<?> list, String name) {
        until(() -> rows(list).contains(name));
        row(list, name).performLongClick();
        AppRun.idle();
        Tab0Fragment home = pad.getTab0Fragment();
        View top = home.popwindowSelectAllAction.getContentView();
        assertTrue(home.popwindowSelectAllAction.isShowing() && AppRun.texts(top).contains("已选择1项"));
        assertTrue(home.popwindow_selectAllAction_bottom.isShowing());
        List<String> actions = AppRun.texts(home.popwindow_selectAllAction_bottom.getContentView());
        tap(top.findViewById(R.id.iv_main_back));
        assertFalse(BaseMultiItemFileAdapter.isEditing);
        return actions;
    }

    private void start() {
        AppRun.setReadMode(2);
        controller = AppRun.start(PageRender_Pad.class, AppRun.nextStarted(AppRun.launch().get()));
        pad = controller.get();
        AppRun.idleFor(300);
    }

    private static String readModeLabel(Activity a) {
        View row = (View) AppRun.findByText(a.getWindow().getDecorView(), "阅读模式").getParent();
        return ((TextView) row.findViewById(R.id.tv_main_setting_item_version)).getText().toString();
    }

    private static void choose(String mode) {
        View content = popup(mode);
        AppRun.findByText(content, mode).performClick();
        AppRun.findByText(content, "确定").performClick();
        AppRun.idle();
    }

    private List<String> tabs() {
        return AppRun.texts(pad.findViewById(id.tablayout_list));
    }

    private View tabView(String title) {
        View v = AppRun.findByText(pad.findViewById(id.tablayout_list), title);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private void tapTab(String title) {
        tap(tabView(title));
    }

    /** The reader tab of the document with this name. */
    private Fragment_Caj reader(String name) {
        for (Fragment f : pad.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment_Caj && new File(((Fragment_Caj) f).viewCaj.getFileObject().getPathName()).getName().equals(name)) return (Fragment_Caj) f;
        }
        throw new AssertionError("no tab " + name);
    }

    private static View toolById(ViewGroup tools, int toolId) {
        for (int i = 0; i < tools.getChildCount(); i++) if (tools.getChildAt(i).getId() == toolId) return tools.getChildAt(i);
        throw new AssertionError("no tool " + toolId);
    }

    private static boolean selected(View tool) {
        return tool.findViewById(id.toolview_root).getBackground() != null;
    }

    /** The added fragment of exactly this class, in the activity or nested. */
    private <T extends Fragment> T fragment(Class<T> cls) {
        T f = find(pad.getSupportFragmentManager(), cls);
        if (f == null) throw new AssertionError("no " + cls.getSimpleName());
        return f;
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass() == cls) return cls.cast(f);
            T child = find(f.getChildFragmentManager(), cls);
            if (child != null) return child;
        }
        return null;
    }

    /** The list as shown: "# header", then the file names under it. */
    private static List<String> rows(BaseFileListFragment<?> list) {
        List<String> out = new ArrayList<>();
        BaseMultiItemFileAdapter<?> adapter = ReflectionHelpers.getField(list, "baseFileAdapter");
        for (Object e : adapter == null ? List.of() : adapter.getData()) {
            out.add(e instanceof SdHeaderBean ? "# " + ((SdHeaderBean) e).folderName : ((InterFile) e).getMyFileName());
        }
        return out;
    }

    private static View row(BaseFileListFragment<?> list, String name) {
        RecyclerView rv = list.getView().findViewById(R.id.listview_sdfile);
        AppRun.idleFor(100);
        View label = AppRun.findByText(rv, name);
        if (label == null) throw new AssertionError("no row " + name + " in " + rows(list));
        while (!(label.getParent() instanceof RecyclerView)) label = (View) label.getParent();
        return label;
    }

    /** A row tapped after the user's pause: @SingleClick drops an item tap within 1.5 s of the last. */
    private void tapRow(BaseFileListFragment<?> list, String name) {
        until(() -> rows(list).contains(name));
        AppRun.idleFor(1100);
        tap(row(list, name));
    }

    /** Types the text in a search box and presses the keyboard's search key. */
    private static void search(View box, String text) {
        EditText edit = box.findViewById(R.id.edit_home_searchview);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle();
    }

    /** The root of the topmost window (popups included) that shows this text. */
    private static View popup(String text) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (AppRun.findByText(roots.get(i), text) != null) return roots.get(i);
        }
        throw new AssertionError("no window shows \"" + text + "\"");
    }

    /** A user's pause, the tap (a label's clickable parent takes it), the work it starts. */
    private static void tap(View v) {
        AppRun.idleFor(500);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppRun.idleFor(100);
    }

    /** Waits (bounded) for done while the screen draws: a smooth scroll moves on as it is drawn. */
    private void until(BooleanSupplier done) {
        View root = pad.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 500; i++) {
            AppRun.idleFor(30);
            root.draw(canvas);
            if (done.getAsBoolean() && shadowOf(Looper.getMainLooper()).isIdle()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Database work off the main thread, as the app does it. */
    private static void db(Runnable work) throws Exception {
        Thread t = new Thread(work);
        t.start();
        t.join();
    }

    /** A recent record as opening the file a minute ago left it. */
    private static void recent(File f) throws Exception {
        db(() -> AppDatabase.getDatabase().recentFileDao().insert(RecentFileMeta.getFileMetaByFile(null, f)));
        Thread.sleep(5); // read times in order
    }

    /** n pages, page i saying "Page i". */
    private static File pdf(File dir, String name, int n) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (PDDocument doc = new PDDocument()) {
            for (int i = 1; i <= n; i++) {
                PDPage p = new PDPage();
                doc.addPage(p);
                try (PDPageContentStream cs = new PDPageContentStream(doc, p)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    cs.newLineAtOffset(72, 700);
                    cs.showText("Page " + i);
                    cs.endText();
                }
            }
            doc.save(f);
        }
        return f;
    }
}
