package com.drarorel.android.cajreader.inteface;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.NavigationDialog_New;
import com.drarorel.android.cajreader.NoteEditDialog;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.pageview.EditNoteListener;
import com.drarorel.android.cajreader.pageview.InterCatalog;
import com.drarorel.android.cajreader.pageview.LinearLayout_read_bg;
import com.drarorel.android.cajreader.pageview.NoteListAdapter_New;
import com.drarorel.android.cajreader.pageview.OnCatalogListener;
import com.drarorel.android.cajreader.pageview.SearchViewPopWindow;
import com.drarorel.android.cajreader.pageview.TranslateViewPopWindow;
import com.drarorel.android.cajreader.utils.SharedPreferencesUtils;
import com.drarorel.android.component.CajThemeManager;
import com.drarorel.android.component.expandablelistview.MultiLevelAdapter;
import com.drarorel.android.component.expandablelistview.MultiLevelModel;
import com.drarorel.android.component.expandablelistview.MyMultiLevelAdapter;
import com.drarorel.android.component.listener.HuaWeiCloudFileListener;
import com.drarorel.android.component.listener.OnMyLoadListener;
import com.drarorel.android.component.listener.TranslateListener;
import com.drarorel.android.component.popupview.OptionMenu;
import com.drarorel.android.component.popupview.OptionMenuView;
import com.drarorel.android.component.popupview.PopupMenuView;
import com.drarorel.android.component.screenshot.ScreenShot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The reader's toolbars and popups, shared by the PDF and EPUB viewers. Every bar is a plain
 * PopupWindow over a cajreader layout. Bars kept for reuse are built on first use and listed in
 * allPopupWindow; popups built anew on each show are listed until the next closeAllbars.
 * Subclasses set onToorbarConfig in their constructor, so nothing here reads it before a bar is
 * first shown.
 */
public abstract class AbsIUViewer<T extends InterCatalog, E extends InterNoteObject> implements IUViewer {

    protected static final String SP_KEY_SELECTEDBGINDEX = "SelectedBgIndex";
    protected static final String SP_KEY_LIGHT_NIGHT_MODEL = "LightNightModel";

    /**
     * Drawing tools of the pencil bar and the note types they start, index for index.
     */
    private static final int[] DRAW_IDS = {R.id.btn_pencil, R.id.btn_markpen, R.id.btn_add_line,
            R.id.btn_add_rectangle, R.id.btn_add_ellipse, R.id.btn_text_free};
    private static final int[] DRAW_TYPES = {NoteObject.XOB_CURVE, NoteObject.XOB_MARKERCURVE, NoteObject.XOB_LINE,
            NoteObject.XOB_RECTANGLE, NoteObject.XOB_ELLIPSE, NoteObject.XOB_FREETEXT};
    /**
     * Colours the edit-note bar offers, one for each select_color swatch.
     */
    private static final int[] COLOR_IDS = {R.id.select_color1, R.id.select_color2, R.id.select_color3,
            R.id.select_color4, R.id.select_color5};
    private static final int[] NOTE_COLORS = {Color.YELLOW, Color.RED, Color.BLUE, Color.GREEN, Color.BLACK};

    protected IUController iuController;
    protected FragmentActivity mContext;
    protected OnToorbarConfig onToorbarConfig;
    protected int selectedBgindex;
    protected boolean isLightModel = true;
    /**
     * Note types offered on a text selection, keyed by NoteConfigBean.notetype, in config order.
     */
    protected Map<Integer, OptionMenu> menuMap = new LinkedHashMap<>();
    protected List<PopupWindow> allPopupWindow = new ArrayList<>();
    /**
     * Bars that sit above the bottom toolbar; only one of them shows at a time.
     */
    protected List<PopupWindow> allNeedHideBeforeShowPopupWindow = new ArrayList<>();
    protected PopupWindow docPopWindow;
    protected PopupWindow popupWindowSetting;
    protected PopupWindow popupWindowSeekbar;
    protected PopupWindow mTopToolbar;
    protected PopupWindow mBottomToolbar;
    protected PopupWindow popupWindowMore;
    protected PopupWindow popupWindowPencil;
    protected SearchViewPopWindow searchPopWindow;
    private final List<PopupWindow> oneShotPopupWindow = new ArrayList<>();
    private int mDrawType = NoteObject.XOB_CURVE;

    public AbsIUViewer(IUController iuController, FragmentActivity context) {
        this.iuController = iuController;
        this.mContext = context;
        initmenuItems();
    }

    public abstract void initmenuItems();

    protected abstract OnNoteListener<E> getOnNoteListener();

    protected abstract OnCatalogListener<T> getOnCatalogListener();

    protected abstract void showDocinfo();

    protected void doPrint() {
        iuController.doPrint();
    }

    /**
     * What the controller's addNoteObject takes for a text mark: 1 highlight, 2 crossout, 3
     * underline, which for a PDF are the note types themselves.
     */
    public Object getActionObject(int actionType) {
        return actionType;
    }

    public OptionMenu getOptionMenuByType(int noteType) {
        OptionMenu menu = new OptionMenu();
        menu.setId(noteType);
        if (noteType == NoteObject.XOB_HIGHLIGHT) {
            menu.setTitleRes(R.string.text_highlight);
            menu.setImage(R.drawable.caj_l_textselect_lightline);
        } else if (noteType == NoteObject.XOB_CROSSOUT) {
            menu.setTitleRes(R.string.text_strikethrough);
            menu.setImage(R.drawable.caj_l_textselect_deleteline);
        } else if (noteType == NoteObject.XOB_UNDERLINE) {
            menu.setTitleRes(R.string.text_underline);
            menu.setImage(R.drawable.caj_l_textselect_underline);
        } else if (noteType == NoteObject.XOB_BOOKMARK) {
            menu.setTitleRes(R.string.text_bookmark);
            menu.setImage(R.drawable.caj_l_bookmark);
        } else {
            menu.setTitleRes(R.string.text_empty);
        }
        return menu;
    }

    private static OptionMenu menu(int id, int titleRes, int image) {
        OptionMenu menu = new OptionMenu();
        menu.setId(id);
        menu.setTitleRes(titleRes);
        menu.setImage(image);
        return menu;
    }

    @Override
    public IUController getIUController() {
        return iuController;
    }

    @Override
    public View getParentView() {
        return mContext.getWindow().getDecorView();
    }

    /**
     * Click handler of every button in the toolbars, the more bar and the pencil bar.
     */
    private final View.OnClickListener barClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            for (int i = 0; i < DRAW_IDS.length; i++) {
                if (id == DRAW_IDS[i]) {
                    mDrawType = DRAW_TYPES[i];
                    iuController.setmInrubberandmInPencil(false, true);
                    iuController.startDrawable(mDrawType);
                    refreshCurveState();
                    return;
                }
            }
            if (id == R.id.curve_state) {
                iuController.setmInrubberandmInPencil(true, false);
                refreshCurveState();
            } else if (id == R.id.btn_close) {
                popupWindowPencil.dismiss();
            } else if (id == R.id.btn_back) {
                closeAllbars();
                iuController.OnClickBack();
                mContext.onBackPressed();
            } else if (id == R.id.btn_cloud) {
                toUpload((ImageView) v);
            } else if (id == R.id.btn_top_search) {
                showSearchBar();
            } else if (id == R.id.btn_more) {
                if (!hideBeforeShow(popupWindowMore))
                    showMorebar();
            } else if (id == R.id.btn_display_setting) {
                if (!hideBeforeShow(popupWindowSetting))
                    showSettingbar();
            } else if (id == R.id.btn_catalog) {
                showCatalaog(null);
            } else if (id == R.id.btn_note) {
                showNoteList(null);
            } else if (id == R.id.btn_add_annotation) {
                showPencilbar();
            } else if (id == R.id.ll_more_doc_info) {
                closeAllbars();
                showDocinfo();
            } else if (id == R.id.ll_more_print) {
                closeAllbars();
                doPrint();
            } else if (id == R.id.ll_more_cute) {
                toShot();
            } else if (id == R.id.ll_more_bar_addmark) {
                closeAllbars();
                iuController.onAddBookmark();
            } else if (id == R.id.btn_translation) {
                closeAllbars();
                toTranslateFile();
            }
        }
    };

    /**
     * Inflates a full-width bar, measured so that bars stacked on it know its height, and wires
     * the given buttons to barClick.
     */
    private PopupWindow createBar(int layout, int... buttons) {
        View content = LayoutInflater.from(mContext).inflate(layout, null);
        for (int id : buttons) {
            content.findViewById(id).setOnClickListener(barClick);
        }
        content.measure(0, 0);
        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        allPopupWindow.add(window);
        return window;
    }

    private static void showIf(View parent, int id, boolean show) {
        parent.findViewById(id).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the bars above the bottom toolbar and tells whether window was one of the ones
     * showing, so that a second press on its button only closes it.
     */
    private boolean hideBeforeShow(PopupWindow window) {
        boolean showing = window != null && window.isShowing();
        for (PopupWindow popupWindow : allNeedHideBeforeShowPopupWindow) {
            popupWindow.dismiss();
        }
        return showing;
    }

    private int bottomBarHeight() {
        return mBottomToolbar.getContentView().getMeasuredHeight();
    }

    /**
     * A tap on the page toggles the top and bottom toolbars. The search popup has bars of its own,
     * so taps that reach the page while it shows leave the toolbars alone.
     */
    @Override
    public void showToorBar() {
        if (searchPopWindow != null && searchPopWindow.isShowing()) {
            return;
        }
        if (mTopToolbar != null && mTopToolbar.isShowing()) {
            closeAllbars();
            return;
        }
        closeAllbars();
        if (mTopToolbar == null) {
            mTopToolbar = createBar(R.layout.cajreader_top_toolbar_new, R.id.btn_back, R.id.btn_cloud, R.id.btn_top_search, R.id.btn_more);
            View top = mTopToolbar.getContentView();
            showIf(top, R.id.btn_cloud, onToorbarConfig.isShowCloud() && HuaWeiCloudFileListener.isEnable());
            showIf(top, R.id.btn_top_search, onToorbarConfig.isShowSearch());
            showIf(top, R.id.btn_more, onToorbarConfig.isShowMore());
            mBottomToolbar = createBar(R.layout.cajreader_bottom_toolbar_new, R.id.btn_catalog, R.id.btn_note, R.id.btn_add_annotation, R.id.btn_display_setting);
            View bottom = mBottomToolbar.getContentView();
            showIf(bottom, R.id.btn_catalog, onToorbarConfig.isShowCatalog());
            showIf(bottom, R.id.btn_note, onToorbarConfig.isShowCatalog());
            showIf(bottom, R.id.btn_display_setting, onToorbarConfig.isShowSetting());
            bottom.measure(0, 0);
        }
        ((TextView) mTopToolbar.getContentView().findViewById(R.id.tv_title)).setText(iuController.getFileTitle());
        refreshUploadView();
        mTopToolbar.showAtLocation(getParentView(), Gravity.TOP, 0, 0);
        mBottomToolbar.showAtLocation(getParentView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The more bar: document info, print, screenshot, bookmark and file translation, each as the
     * toolbar config allows.
     */
    @Override
    public void showMorebar() {
        if (popupWindowMore == null) {
            popupWindowMore = createBar(R.layout.cajreader_botttom_more, R.id.ll_more_doc_info, R.id.ll_more_print,
                    R.id.ll_more_cute, R.id.ll_more_bar_addmark, R.id.btn_translation);
            View more = popupWindowMore.getContentView();
            showIf(more, R.id.ll_more_doc_info, onToorbarConfig.isShowDocInfo());
            showIf(more, R.id.ll_more_print, onToorbarConfig.isShowPrint());
            showIf(more, R.id.ll_more_cute, onToorbarConfig.isShowScreenShot());
            showIf(more, R.id.ll_more_bar_addmark, onToorbarConfig.isShowAddBookMark());
            showIf(more, R.id.btn_translation, onToorbarConfig.isShowTranslate());
            allNeedHideBeforeShowPopupWindow.add(popupWindowMore);
        }
        popupWindowMore.showAtLocation(getParentView(), Gravity.BOTTOM, 0, bottomBarHeight());
    }

    /**
     * The background bar: one swatch per CajThemeManager background and the day/night switch,
     * which picks the theme's default light or night background.
     */
    @Override
    public void showSettingbar() {
        final CajThemeManager themeManager = CajThemeManager.getInstance();
        if (popupWindowSetting == null) {
            popupWindowSetting = createBar(R.layout.cajreader_bottom_toolbar_s);
            View layout = popupWindowSetting.getContentView();
            LinearLayout swatches = layout.findViewById(R.id.ll_bottom_bar_1_bg1);
            for (int i = 0; i < themeManager.getBgColorlist().length; i++) {
                final int index = i;
                LinearLayout_read_bg item = new LinearLayout_read_bg(mContext, themeManager.getColorName()[i], themeManager.getBgColorlist()[i]);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectBg(index);
                    }
                });
                swatches.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            CompoundButton model = layout.findViewById(R.id.swith_bottom_bar_1_show_model);
            model.setChecked(!isLightModel);
            model.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean night) {
                    isLightModel = !night;
                    SharedPreferencesUtils.put(SP_KEY_LIGHT_NIGHT_MODEL, isLightModel);
                    selectBg(night ? themeManager.getDefaultNightIndex() : themeManager.getDefaultLightIndex());
                }
            });
            allNeedHideBeforeShowPopupWindow.add(popupWindowSetting);
        }
        refreshBgState();
        popupWindowSetting.showAtLocation(getParentView(), Gravity.BOTTOM, 0, bottomBarHeight());
    }

    private void selectBg(int index) {
        selectedBgindex = index;
        SharedPreferencesUtils.put(SP_KEY_SELECTEDBGINDEX, index);
        iuController.onSelectBgIndex(CajThemeManager.getInstance().getBgColorlist()[index]);
        refreshBgState();
    }

    /**
     * Marks the selected swatch with the theme's selection image.
     */
    private void refreshBgState() {
        LinearLayout swatches = popupWindowSetting.getContentView().findViewById(R.id.ll_bottom_bar_1_bg1);
        for (int i = 0; i < swatches.getChildCount(); i++) {
            ((LinearLayout_read_bg) swatches.getChildAt(i)).img_bottom_bar_1_bg1
                    .setImageResource(i == selectedBgindex ? CajThemeManager.getInstance().getBgreslist()[i] : 0);
        }
    }

    /**
     * The drawing tools: pencil mode starts with the last tool used, and closing the bar leaves
     * pencil and eraser mode.
     */
    private void showPencilbar() {
        closeAllbars();
        if (popupWindowPencil == null) {
            popupWindowPencil = createBar(R.layout.cajreader_pencil_view, R.id.btn_pencil, R.id.btn_markpen, R.id.btn_add_line,
                    R.id.btn_add_rectangle, R.id.btn_add_ellipse, R.id.btn_text_free, R.id.curve_state, R.id.btn_close);
            popupWindowPencil.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (iuController.mInPencil() || iuController.mInrubber()) {
                        iuController.setmInrubberandmInPencil(false, false);
                    }
                }
            });
        }
        iuController.setmInrubberandmInPencil(false, true);
        iuController.startDrawable(mDrawType);
        popupWindowPencil.showAtLocation(getParentView(), Gravity.BOTTOM, 0, 0);
        refreshCurveState();
    }

    /**
     * Marks the active drawing tool, or the eraser, in the pencil bar.
     */
    @Override
    public void refreshCurveState() {
        if (popupWindowPencil == null) {
            return;
        }
        View layout = popupWindowPencil.getContentView();
        for (int i = 0; i < DRAW_IDS.length; i++) {
            layout.findViewById(DRAW_IDS[i]).setSelected(iuController.mInPencil() && DRAW_TYPES[i] == mDrawType);
        }
        layout.findViewById(R.id.curve_state).setSelected(iuController.mInrubber());
    }

    /**
     * Phone: the full-screen catalog and notes popup. Pad: the list goes into the side panel while
     * the panel is visible.
     */
    @Override
    public void showCatalaog(LinearLayout list_catalog) {
        if (list_catalog != null) {
            fillPanel(list_catalog, true);
        } else {
            showNavigation(false);
        }
    }

    @Override
    public void showNoteList(LinearLayout layout_note) {
        if (layout_note != null) {
            fillPanel(layout_note, false);
        } else {
            showNavigation(true);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void showNavigation(boolean notes) {
        closeAllbars();
        NavigationDialog_New dialog = new NavigationDialog_New(mContext, getOnNoteListener(), getOnCatalogListener());
        if (notes) {
            dialog.getContentView().findViewById(R.id.tv_note_activity_tab2).performClick();
        }
        dialog.showAtLocation(getParentView(), Gravity.TOP, 0, 0);
        oneShotPopupWindow.add(dialog);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void fillPanel(LinearLayout panel, boolean catalog) {
        panel.removeAllViews();
        if (panel.getVisibility() != View.VISIBLE) {
            return;
        }
        View view;
        if (catalog) {
            view = LayoutInflater.from(mContext).inflate(R.layout.cajreader_fragment_cata, panel, false);
            ListView listView = view.findViewById(R.id.act_main_expandable_list_view);
            listView.setEmptyView(view.findViewById(R.id.cata_empytview));
            final OnCatalogListener listener = getOnCatalogListener();
            MyMultiLevelAdapter adapter = new MyMultiLevelAdapter(mContext, true, true, 4);
            adapter.setOnMultiLevelListener(new MultiLevelAdapter.OnMultiLevelListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id, MultiLevelModel data, MultiLevelModel preData) {
                    if (data.childrenList == null || data.childrenList.size() == 0) {
                        listener.onClick(listener.getList().indexOf(data));
                    }
                }
            });
            listView.setOnItemClickListener(adapter);
            listView.setAdapter(adapter);
            adapter.setList(listener.getNewList());
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.cajreader_fragment_note, panel, false);
            ListView listView = view.findViewById(R.id.listview);
            listView.setEmptyView(view.findViewById(R.id.note_empytview));
            final OnNoteListener listener = getOnNoteListener();
            final NoteListAdapter_New adapter = new NoteListAdapter_New(mContext, listener);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    listener.onClick(listener.getList().indexOf(adapter.getItem(position)));
                }
            });
        }
        panel.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The phone search popup, kept with its results; a picked hit turns to its page and marks it.
     */
    @Override
    public void showSearchBar() {
        closeAllbars();
        if (searchPopWindow == null) {
            searchPopWindow = new SearchViewPopWindow(mContext, iuController);
            searchPopWindow.setFocusable(true);
            searchPopWindow.setOnClickSearchResultItemClickListener(new SearchViewPopWindow.OnClickSearchResultItemClickListener() {
                @Override
                public void onSearchResultItemClick(int pageIndex, Rect rectf) {
                    iuController.turnToPage(pageIndex, rectf);
                }
            });
            allPopupWindow.add(searchPopWindow);
        }
        searchPopWindow.showAtLocation(getParentView(), Gravity.TOP, 0, 0);
    }

    /**
     * The app has no word book behind this bar, so there is nothing to show.
     */
    @Override
    public void showLookupbar() {
    }

    @Override
    public void showTranslateTextbar(String fiel_name) {
        closeAllbars();
        TranslateViewPopWindow window = new TranslateViewPopWindow(iuController, mContext, fiel_name, iuController.getmCurrentCount());
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.showAtLocation(getParentView(), Gravity.BOTTOM, 0, 0);
        oneShotPopupWindow.add(window);
    }

    /**
     * A row of menu entries next to rect (window coordinates); a touch elsewhere closes it.
     */
    private PopupMenuView showMenuBar(List<OptionMenu> menus, Rect rect, OptionMenuView.OnOptionMenuClickListener listener) {
        closeAllbars();
        PopupMenuView bar = new PopupMenuView(mContext);
        bar.setMenuItems(menus);
        bar.setOnMenuClickListener(listener);
        bar.setOutsideTouchable(true);
        bar.showAtLocation(getParentView(), rect);
        oneShotPopupWindow.add(bar);
        return bar;
    }

    /**
     * Bar for a text selection: the note types of menuMap, copy and translate.
     */
    @Override
    public void showAddNoteBar(Rect mPdfRelatedRect) {
        List<OptionMenu> menus = new ArrayList<>(menuMap.values());
        menus.add(menu(R.id.btn_copy, R.string.text_copy1, R.drawable.caj_l_textselect_copy));
        if (onToorbarConfig.isShowTranslate()) {
            menus.add(menu(R.id.btn_translation, R.string.text_translation, R.drawable.caj_l_selecttext_trancation));
        }
        showMenuBar(menus, mPdfRelatedRect, new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                closeAllbars();
                if (menu.getId() == R.id.btn_copy) {
                    iuController.setTextToClipbord();
                } else if (menu.getId() == R.id.btn_translation) {
                    iuController.onSelectTranslateText();
                } else {
                    iuController.addNoteObject(getActionObject(menu.getId()));
                }
                return true;
            }
        });
    }

    /**
     * Bar for a long press where there is neither a note nor text: bookmark the page, start a text
     * selection, or take up the drawing tools.
     */
    @Override
    public void showAddNoteBar1(Rect rect, int page, int x, int y) {
        List<OptionMenu> menus = new ArrayList<>();
        if (onToorbarConfig.isShowAddBookMark()) {
            menus.add(menu(R.id.btn_add_bookmark, R.string.text_add_bookmark, R.drawable.caj_l_addmark));
        }
        menus.add(menu(R.id.btn_select_text, R.string.text_select_text, R.drawable.caj_l_selecttext_text));
        menus.add(menu(R.id.btn_add_annotation, R.string.text_annotation, R.drawable.caj_l_curve));
        showMenuBar(menus, rect, new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                closeAllbars();
                if (menu.getId() == R.id.btn_add_bookmark) {
                    iuController.onAddBookmark();
                } else if (menu.getId() == R.id.btn_select_text) {
                    iuController.beginTextSelect();
                } else {
                    showPencilbar();
                }
                return true;
            }
        });
    }

    /**
     * Bar for the note under a long press (the controller's curHitObject, read when an entry is
     * picked): edit its text, change its colour, delete it.
     */
    @Override
    public void showEditNoteBar(final Rect rect) {
        List<OptionMenu> menus = new ArrayList<>();
        menus.add(menu(R.id.btn_edit, R.string.text_edit, R.drawable.caj_l_edit));
        menus.add(menu(R.id.btn_color, R.string.text_setcolor, R.drawable.caj_l_textselect_color));
        menus.add(menu(R.id.btn_delete, R.string.text_delete, R.drawable.caj_l_textselect_delete));
        showMenuBar(menus, rect, new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                closeAllbars();
                NoteObject note = iuController.curHitObject();
                if (note == null) {
                    return true;
                }
                if (menu.getId() == R.id.btn_edit) {
                    editNote(note);
                } else if (menu.getId() == R.id.btn_color) {
                    showNoteColorBar(note, rect);
                } else {
                    iuController.deleteNote(note);
                }
                return true;
            }
        });
    }

    private void showNoteColorBar(final NoteObject note, Rect rect) {
        List<OptionMenu> menus = new ArrayList<>();
        for (int id : COLOR_IDS) {
            menus.add(menu(id, 0, 0));
        }
        PopupMenuView bar = showMenuBar(menus, rect, new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                closeAllbars();
                note.setColor(NOTE_COLORS[position]);
                iuController.modifyNote(note);
                iuController.addChangedNote(note.getId(), "modify");
                return true;
            }
        });
        ViewGroup row = (ViewGroup) bar.getContentView();
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setBackgroundColor(NOTE_COLORS[i]);
        }
    }

    private void editNote(NoteObject note) {
        NoteEditDialog noteEdit = new NoteEditDialog();
        noteEdit.setContext(mContext);
        noteEdit.setNote(note);
        noteEdit.setIsQuestion(false);
        noteEdit.setListener(new EditNoteListener() {
            @Override
            public void finish(NoteObject bean) {
                iuController.modifyNote(bean);
                iuController.addChangedNote(bean.getId(), "modify");
            }
        });
        noteEdit.show(mContext.getSupportFragmentManager(), "NoteEditDialog", false, false);
    }

    @Override
    public void closeAllbars() {
        for (PopupWindow popupWindow : allPopupWindow) {
            popupWindow.dismiss();
        }
        for (PopupWindow popupWindow : oneShotPopupWindow) {
            popupWindow.dismiss();
        }
        oneShotPopupWindow.clear();
    }

    /**
     * Region screenshot over the whole window; its own menu saves or shares the region.
     */
    @Override
    public void toShot() {
        closeAllbars();
        oneShotPopupWindow.add(ScreenShot.createScreenShot(mContext, getParentView(), this).getScreenShotWindow());
    }

    /**
     * Sends the open file to the translation service when the service and the controller both
     * allow it.
     */
    @Override
    public void toTranslateFile() {
        TranslateListener translate = TranslateListener.getInstance();
        if (translate != null && translate.canTranslateFile(mContext) && iuController.canTranslateFile()) {
            translate.toTranslateFile(CAJReaderManager.Instance().getCurOpenedHandle().getPathName(), iuController.getmPageCount(), mContext);
        }
    }

    public void todeleteNoteObject(E note, BaseAdapter adapter) {
        iuController.deleteNote(note);
        if (adapter instanceof NoteListAdapter_New) {
            ((NoteListAdapter_New) adapter).refreshView();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Cloud button: upload the document when it is not in the cloud yet, else its notes when
     * they changed since the last upload.
     */
    @Override
    public void refreshUploadView() {
        if (mTopToolbar == null || !HuaWeiCloudFileListener.isEnable()) {
            return;
        }
        HuaWeiCloudFileListener cloud = HuaWeiCloudFileListener.getInstance();
        ((ImageView) mTopToolbar.getContentView().findViewById(R.id.btn_cloud)).setImageResource(!cloud.isCloudFile()
                ? R.drawable.caj_l_unuploadpdf : cloud.isNeedUpNoteFile() ? R.drawable.caj_l_unuploadnote : R.drawable.caj_l_hasuploadpdf);
    }

    private void toUpload(ImageView button) {
        HuaWeiCloudFileListener cloud = HuaWeiCloudFileListener.getInstance();
        OnMyLoadListener<String> listener = new OnMyLoadListener<String>() {
            @Override
            public void OnLoadSucceeded(String id) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshUploadView();
                    }
                });
            }

            @Override
            public void OnLoadFailed(final String errorMessage) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(errorMessage)) {
                            Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                        refreshUploadView();
                    }
                });
            }
        };
        if (!cloud.isCloudFile()) {
            button.setImageResource(R.drawable.caj_l_uploadpdfing);
            cloud.toUploadFile(mContext, listener);
        } else if (cloud.isNeedUpNoteFile()) {
            button.setImageResource(R.drawable.caj_l_uploadnoteing);
            cloud.toUploadNoteFile(mContext, listener);
        }
    }
}
