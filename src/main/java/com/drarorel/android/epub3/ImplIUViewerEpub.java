/*
 * Adapts the shared reader viewer to EPUB books by supplying the catalog and note listeners the
 * base viewer asks for and by building the settings and page-seek popups at the bottom of the
 * screen. The catalog listener flattens the controller's navigation tree, so list positions follow
 * a depth-first walk, and clicks go back through the controller. Both popups are built on their
 * first show, added to the base viewer's popup lists and reused after that. Every setting change
 * writes into the ViewerSettings of WebViewActivity.getInstance() and then calls
 * updateSettings(null) to apply it, and page moves go through that same activity.
 */
package com.drarorel.android.epub3;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drarorel.android.cajreader.inteface.AbsIUViewer;
import com.drarorel.android.cajreader.inteface.IUController;
import com.drarorel.android.cajreader.inteface.OnNoteListener;
import com.drarorel.android.cajreader.note.NoteConfigBean;
import com.drarorel.android.cajreader.pageview.OnCatalogListener;
import com.drarorel.android.component.CajFunctionManager;
import com.drarorel.android.component.ImageTextButton;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.SeekBarEx;
import com.drarorel.android.component.ThemeButton;
import com.drarorel.android.component.ThemeManager;
import com.drarorel.android.component.ThemePopupWindow;
import com.drarorel.android.component.listener.EpubPublicNoteListener;

import java.util.ArrayList;
import java.util.List;

import org.readium.sdk.android.Container;
import org.readium.sdk.android.components.navigation.NavigationElement;
import org.readium.sdk.android.launcher.WebViewActivity;
import org.readium.sdk.android.launcher.model.ViewerSettings;

public class ImplIUViewerEpub extends AbsIUViewer<NavigationElement, Note> {
    private Container mContainer;
    /**
     * Page seek bar inside the seek popup. It is a field so that showSeekBar and the page-turn
     * buttons can move it to the current page after a turn.
     */
    private SeekBar progressBar;

    protected void showDocinfo() {
    }

    public ImplIUViewerEpub(IUController iuController, FragmentActivity activity, Container containter) {
        super(iuController, activity);
        mContainer = containter;
        onToorbarConfig = CajFunctionManager.getInstance().getEpubFonfig();
        init();
    }

    protected void doPrint() {
    }

    protected OnNoteListener<Note> getOnNoteListener() {
        return noteListener;
    }

    protected OnCatalogListener<NavigationElement> getOnCatalogListener() {
        return catalogListener;
    }

    /**
     * Positions passed to onClick index the flattened list from getList, not the top-level list.
     * For a tree A (with child A1) and B, the rows are A, A1, B, so a tap on row 2 opens B.
     */
    OnCatalogListener<NavigationElement> catalogListener = new OnCatalogListener<NavigationElement>() {
        @Override
        public void onClick(int position) {
            List<NavigationElement> localNavtive = getList();
            // A position at or past the flattened size is ignored instead of throwing.
            if (localNavtive != null
                    && localNavtive.size() > position) {
                NavigationElement element = localNavtive.get(position);
                getIUController().onClickCatallogIndex(element);
            }
        }

        @Override
        public List<NavigationElement> getList() {
            // getNewList asks the controller again on every call, so the flattening is redone for
            // each getList and each click.
            List<NavigationElement> listCatalog = getNewList();
            List<NavigationElement> flatList = new ArrayList<NavigationElement>();
            // Each top-level element is followed by all of its descendants. For A with children A1
            // (which has A1a) and A2, the order is A, A1, A1a, A2.
            for (NavigationElement nav : listCatalog) {
                flatList.add(nav);
                flatList.addAll(flatNavigationTable(nav, new ArrayList<NavigationElement>()));
            }
            return flatList;
        }

        @Override
        public List<NavigationElement> getNewList() {
            return getIUController().getListCatalog();
        }
    };

    /**
     * Appends every descendant of element to flatList, each child before its own children, and
     * returns the same list it was given. The element itself is not added, and the recursion goes
     * as deep as the tree.
     */
    private List<NavigationElement> flatNavigationTable(NavigationElement element, List<NavigationElement> flatList) {
        List<NavigationElement> childrenList = element.getChildren();
        for (NavigationElement child : childrenList) {
            flatList.add(child);
            flatNavigationTable(child, flatList);
        }
        return flatList;
    }

    private void init() {
    }

    OnNoteListener<Note> noteListener = new OnNoteListener<Note>() {
        @Override
        public void onEdit(int position, BaseAdapter adapter) {
        }

        @Override
        public void onShare(int position) {
        }

        @Override
        public void onDelete(int position, BaseAdapter adapter) {
            // The position indexes NoteDatabase's note list, and the note is handed with the
            // adapter to the base class's todeleteNoteObject.
            Note note = NoteDatabase.Instance().getNotes().get(position);
            todeleteNoteObject(note, adapter);
        }

        @Override
        public void onClick(int position) {
            // Navigation goes through the controller first, and all bars are closed afterwards.
            Note ml = NoteDatabase.Instance().getNotes().get(position);
            iuController.onClickNoteIndex(ml);
            closeAllbars();
        }

        @Override
        public List<Note> getList() {
            return getIUController().getListNote();
        }
    };

    @Override
    public void showSettingbar() {
        // The popup and its listeners are built only on the first call, and later calls only show
        // it. The listeners keep references to the buttons and seek bars of that first layout.
        if (popupWindowSetting == null) {
            popupWindowSetting = ThemePopupWindow.create(mContext, com.drarorel.android.cajreader.R.attr.epubToolbarTheme, R.layout.epub3_bottom_toolbar_s);
            final View layout = popupWindowSetting.getContentView();
            // measure(0, 0) passes unspecified specs, so the content reports its natural height,
            // which becomes the popup height. The width is the full screen width.
            layout.measure(0, 0);

            popupWindowSetting.setWidth(mContext.getResources().getDisplayMetrics().widthPixels);
            popupWindowSetting.setHeight(layout.getMeasuredHeight());
            popupWindowSetting.setBackgroundDrawable(new BitmapDrawable());

            ViewerSettings settings = WebViewActivity.getInstance().getViewerSettings();
            final ThemeManager themeManager = ThemeManager.getInstance();

            // Without a ThemeManager the first button shows as selected, and all buttons keep the
            // colours and labels from the layout.
            int current;
            if (themeManager != null)
                current = themeManager.getSelected();
            else
                current = 0;

            final ThemeButton theme1 = layout.findViewById(R.id.btn_theme1);
            final ThemeButton theme2 = layout.findViewById(R.id.btn_theme2);
            final ThemeButton theme3 = layout.findViewById(R.id.btn_theme3);
            final ThemeButton theme4 = layout.findViewById(R.id.btn_theme4);
            final ThemeButton theme5 = layout.findViewById(R.id.btn_theme5);
            theme1.setSelected((current == 0));
            // Each button's tag is its theme index, which the click listener below reads back.
            theme1.setTag(0);

            theme2.setSelected((current == 1));
            theme2.setTag(1);

            theme3.setSelected((current == 2));
            theme3.setTag(2);

            theme4.setSelected((current == 3));
            theme4.setTag(3);

            theme5.setSelected((current == 4));
            theme5.setTag(4);

            if (themeManager != null) {
                theme1.setBackgroundColor(themeManager.getBackgroundColor(0));
                theme1.setTextColor(themeManager.getTextColor(0));
                theme1.setText(themeManager.getThemeName(0));

                theme2.setBackgroundColor(themeManager.getBackgroundColor(1));
                theme2.setTextColor(themeManager.getTextColor(1));
                theme2.setText(themeManager.getThemeName(1));

                theme3.setBackgroundColor(themeManager.getBackgroundColor(2));
                theme3.setTextColor(themeManager.getTextColor(2));
                theme3.setText(themeManager.getThemeName(2));

                theme4.setBackgroundColor(themeManager.getBackgroundColor(3));
                theme4.setTextColor(themeManager.getTextColor(3));
                theme4.setText(themeManager.getThemeName(3));

                // The first four buttons are filled without a check, while the fifth is shown only
                // when more than four themes exist.
                if (themeManager.getThemeCount() > 4) {
                    theme5.setBackgroundColor(themeManager.getBackgroundColor(4));
                    theme5.setTextColor(themeManager.getTextColor(4));
                    theme5.setText(themeManager.getThemeName(4));
                    theme5.setVisibility(View.VISIBLE);
                } else {
                    theme5.setVisibility(View.GONE);
                }
            }

            // Ignores taps on the theme that is already selected, and does nothing without a
            // ThemeManager. Otherwise it moves the highlight, writes that theme's background and
            // text colours into the viewer settings, records the choice in the ThemeManager and
            // reapplies the settings.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null && (tag instanceof Integer)) {
                        Integer current = (Integer) tag;
                        if (themeManager != null && current.intValue() != themeManager.getSelected()) {
                            theme1.setSelected((current.intValue() == 0));
                            theme2.setSelected((current.intValue() == 1));
                            theme3.setSelected((current.intValue() == 2));
                            theme4.setSelected((current.intValue() == 3));
                            theme5.setSelected((current.intValue() == 4));

                            WebViewActivity.getInstance().getViewerSettings().setThemeColor(themeManager.getBackgroundColor(current.intValue()), themeManager.getTextColor(current.intValue()));

                            themeManager.setSelected(current);
                            WebViewActivity.getInstance().updateSettings(null);
                        }
                    }
                }
            };

            theme1.setOnClickListener(clickListener);
            theme2.setOnClickListener(clickListener);
            theme3.setOnClickListener(clickListener);
            theme4.setOnClickListener(clickListener);
            theme5.setOnClickListener(clickListener);

            // The change listener is registered before the ThemeManager's settings screen opens,
            // so edits made there refresh the fifth button, the highlight and the page colours.
            View.OnClickListener settingsClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (themeManager != null) {
                        themeManager.setListener(new ThemeManager.SettingsChangedListener() {
                            @Override
                            public void settingsChanged() {
                                // The theme count may have changed in the settings screen, so the
                                // fifth button's visibility is decided again.
                                int theme = themeManager.getThemeCount();
                                if (theme > 4) {
                                    theme5.setBackgroundColor(themeManager.getBackgroundColor(4));
                                    theme5.setTextColor(themeManager.getTextColor(4));
                                    theme5.setText(themeManager.getThemeName(4));
                                    theme5.setVisibility(View.VISIBLE);
                                } else {
                                    theme5.setVisibility(View.GONE);
                                }

                                Integer selected = themeManager.getSelected();
                                theme1.setSelected((selected == 0));
                                theme2.setSelected((selected == 1));
                                theme3.setSelected((selected == 2));
                                theme4.setSelected((selected == 3));
                                theme5.setSelected((selected == 4));

                                WebViewActivity.getInstance().getViewerSettings().setThemeColor(themeManager.getBackgroundColor(selected), themeManager.getTextColor(selected));
                                WebViewActivity.getInstance().updateSettings(null);
                            }
                        });
                        themeManager.showSettings(mContext);
                    }
                }
            };
            layout.findViewById(R.id.btn_theme_setting).setOnClickListener(settingsClickListener);

            final SeekBarEx sb1 = layout.findViewById(R.id.fontSize);
            sb1.setMax(8);
            // Font size maps to steps of 15 around 100, with 100 at the middle step 4, so steps 0
            // to 8 cover 40 to 160. A size of 130 gives (130 - 100) / 15 = 2, which is progress 6.
            // Integer division also puts 110 on step 4.
            int index = (settings.getFontSize() - 100) / 15;
            sb1.setProgress(index + 4);
            sb1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags change the size, using the inverse of the mapping above.
                    // Progress 6 becomes 100 + 2 * 15 = 130.
                    if (fromUser) {
                        WebViewActivity.getInstance().getViewerSettings().setFontSize(100 + (progress - 4) * 15);
                        WebViewActivity.getInstance().updateSettings(null);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            SeekBarEx sb2 = layout.findViewById(R.id.margin);
            sb2.setMax(10);
            // Margin moves in steps of 5 from 0 to 50. A margin of 23 shows as step 4 and is
            // written back as 20 once the bar moves.
            sb2.setProgress(settings.getMargin() / 5);
            sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Every progress change stores progress * 5 as the margin and reapplies the
                    // settings.
                    WebViewActivity.getInstance().getViewerSettings().setMargin(progress * 5);
                    WebViewActivity.getInstance().updateSettings(null);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            final TextView page_mode_text = (TextView) layout.findViewById(R.id.page_mode_text);
            // The page mode label and its button share this listener. It runs the
            // showpagemodepanel action and refreshes the label when that panel is dismissed, with
            // or without a touch position, and if no such action is registered the tap does
            // nothing.
            View.OnClickListener pickerListener = new View.OnClickListener() {
                //弹出阅读模式选择界面
                @Override
                public void onClick(View v) {
                    final BAction showPagemode = Epub3Entity.Instance().getAction("showpagemodepanel");

                    if (showPagemode != null) {
                        showPagemode.setOnDismissListener(new PopupPanel.OnDismissListener() {
                            @Override
                            public void onDismiss(int x, int y) {
                                changePageMode(page_mode_text);
                            }

                            @Override
                            public void onDismiss() {
                                changePageMode(page_mode_text);
                            }
                        });

                        showPagemode.checkAndRun(WebViewActivity.getInstance(), WebViewActivity.getInstance().mWebview);
                    }
                }
            };
            page_mode_text.setOnClickListener(pickerListener);
            layout.findViewById(R.id.btn_page_mode_setting).setOnClickListener(pickerListener);
            // The label is set once at build time, and after that it changes only through the
            // dismiss callbacks above.
            changePageMode(page_mode_text);

            final ImageTextButton btn_show_note = (ImageTextButton) layout.findViewById(R.id.btn_show_note);
            // Flips whether notes are shown, mirrors the new value in the button's selected state
            // and reapplies the settings.
            btn_show_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewerSettings currentSettings = WebViewActivity.getInstance().getViewerSettings();
                    currentSettings.setShowNote(!currentSettings.isShowNote());
                    btn_show_note.setSelected(currentSettings.isShowNote());
                    WebViewActivity.getInstance().updateSettings(null);
                }
            });
            btn_show_note.setSelected(settings.isShowNote());

            // Added to both of the base viewer's popup lists. This happens once, because the block
            // runs only while the popup is still null.
            allPopupWindow.add(popupWindowSetting);
            allNeedHideBeforeShowPopupWindow.add(popupWindowSetting);
        }
        // The y offset is the bottom toolbar's measured height, so the popup sits directly above
        // it (0 while the viewer's own toolbar was never built: the EPUB reader has its own).
        popupWindowSetting.showAtLocation(getParentView(), Gravity.BOTTOM, 0,
                mBottomToolbar == null ? 0 : mBottomToolbar.getContentView().getMeasuredHeight());
    }

    /**
     * Always 0, so the seek popup is exactly as tall as its measured content.
     */
    private int getVirtualBarHeight() {
        return 0;
    }

    @Override
    public void showSeekBar() {
        // Built once like the settings popup. Each call shows it and then moves the bar to the
        // current page, because the page may have changed while the popup was hidden.
        if (popupWindowSeekbar == null) {
            popupWindowSeekbar = ThemePopupWindow.create(mContext, com.drarorel.android.cajreader.R.attr.epubToolbarTheme, R.layout.epub3_bottom_toolbar_g);
            final View layout = popupWindowSeekbar.getContentView();
            layout.measure(0, 0);

            popupWindowSeekbar.setWidth(mContext.getResources().getDisplayMetrics().widthPixels);
            popupWindowSeekbar.setHeight(layout.getMeasuredHeight() + getVirtualBarHeight());
            popupWindowSeekbar.setBackgroundDrawable(new BitmapDrawable());

            View.OnClickListener pageTurnListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the previous and next buttons use this listener, so any view other than
                    // the previous button turns forward.
                    if (v.getId() == R.id.btn_prev_page) {
                        WebViewActivity.getInstance().pageLeft(TurnPageAction.SITE.BOTTOM, 0, 0);
                    } else {
                        WebViewActivity.getInstance().pageRight(TurnPageAction.SITE.BOTTOM, 0, 0);
                    }
                    // The bar is moved after the turn in a runnable on the UI thread, and the page
                    // index is read when that runnable runs.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(WebViewActivity.getInstance().getCurPageIndex());
                        }
                    });
                }
            };
            layout.findViewById(R.id.btn_prev_page).setOnClickListener(pageTurnListener);

            layout.findViewById(R.id.btn_next_page).setOnClickListener(pageTurnListener);

            progressBar = layout.findViewById(R.id.page_progress);
            // The range is 0 to pageCount - 1, one step per page, so 20 pages give a maximum of
            // 19. The count is read only here, when the popup is built.
            progressBar.setMax(WebViewActivity.getInstance().getPageCount() - 1);
            progressBar.setProgress(WebViewActivity.getInstance().getCurPageIndex());
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags jump to a page, so the setProgress calls made after page
                    // turns do not call turnTo.
                    if (fromUser)
                        WebViewActivity.getInstance().turnTo(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });


            allPopupWindow.add(popupWindowSeekbar);
            allNeedHideBeforeShowPopupWindow.add(popupWindowSeekbar);
        }
        popupWindowSeekbar.showAtLocation(getParentView(), Gravity.BOTTOM, 0,
                mBottomToolbar == null ? 0 : mBottomToolbar.getContentView().getMeasuredHeight());
        progressBar.setProgress(WebViewActivity.getInstance().getCurPageIndex());
    }

    public void initmenuItems() {
        // Adds a menu entry, keyed by notetype, for each public note config that allows adding.
        // When the public note listener is disabled, nothing is added.
        if (EpubPublicNoteListener.isEnable()) {
            for (NoteConfigBean config : EpubPublicNoteListener.getInstance().getConfig()) {
                if (config.enableadd) {
                    menuMap.put(config.notetype, getOptionMenuByType(config.notetype));
                }
            }
        }
    }

    /**
     * Shows the label for the current page mode. A mode outside the switch leaves individ at 0,
     * and the label keeps its old text.
     */
    private void changePageMode(TextView page_mode_text) {
        ViewerSettings settings = WebViewActivity.getInstance().getViewerSettings();
        int individ = 0;
        switch (settings.getPageMode()) {
            case TRANSLATE://翻泳
                individ = R.string.text_read_mode1;
                break;
            case CONTINUOUS://连续
                individ = R.string.text_read_mode2;
                break;
            case MIX://混合
                individ = R.string.text_read_mode3;
                break;
            case FLIP://翻页
                individ = R.string.text_read_mode4;
                break;
        }

        if (individ != 0)
            page_mode_text.setText(individ);
    }

    /**
     * Maps action codes 1, 2 and 3 to highlight, crossout and underline. Any other code, including
     * 0 and negative codes, falls back to highlight.
     */
    @Override
    public Object getActionObject(int actionType) {
        switch (actionType) {
            case 1:
                return TextSelectionAction.ACTION_TYPE.HIGHLIGHT;
            case 2:
                return TextSelectionAction.ACTION_TYPE.CROSSOUT;
            case 3:
                return TextSelectionAction.ACTION_TYPE.UNDERLINE;
            default:
                return TextSelectionAction.ACTION_TYPE.HIGHLIGHT;
        }
    }
}
