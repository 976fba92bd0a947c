/*
 * Shared base for file-list screens. It reads feature flags from the fragment arguments and builds
 * the refresh layout, state view and multi-item adapter in initRecycleView. Subclasses send their
 * results through loadData, which applies them on the UI thread. Edit mode is driven by the
 * fragment-scoped FileEditViewModel: a long click calls toShowBar(true), and the observers
 * registered in initView switch the adapter, the refresh gesture and the select-all popups in
 * response. For the three local-list subclasses, static IsEditing and selectPath fields keep edit
 * state across reloads, so loadData can restore the selection by file path.
 */
package com.drarorel.android.cajviewer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.MainActivity;
import com.drarorel.android.cajviewer.activity.PageRender_Pad;
import com.drarorel.android.cajviewer.activity.SearchFileActivity;
import com.drarorel.android.cajviewer.adapter.BaseMultiItemFileAdapter;
import com.drarorel.android.cajviewer.base.BaseFragment;
import com.drarorel.android.cajviewer.bean.CloudFile;
import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.bean.RecentFileMeta;
import com.drarorel.android.cajviewer.inter.InterFile;
import com.drarorel.android.cajviewer.inter.SingleClick;
import com.drarorel.android.cajviewer.popwindow.Popwindow_SelectAllAction_Bottom;
import com.drarorel.android.cajviewer.popwindow.Popwindow_SelectAllAction_Top;
import com.drarorel.android.cajviewer.utils.ActionUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.viewmodel.FileEditViewModel;
import com.drarorel.huiweiaccount.AuthAccountUtils;
import com.drarorel.huiweiaccount.HuaweiAccessViewModel;
import com.drarorel.huiweiaccount.HuaweiFileCloudViewModel;
import com.github.nukc.stateview.StateView;
import com.lzy.MyLogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * T is the concrete InterFile type a subclass lists. Entries are cast to T only after the adapter
 * reports ITEM_TYPE, so rows of other item types never reach the subclass callbacks.
 */
public abstract class BaseFileListFragment<T extends InterFile> extends BaseFragment {
    /**
     * Argument keys read in onCreate. A caller puts them in the Bundle given to setArguments, and
     * a missing key leaves the field default below unchanged.
     */
    public static final String KEY_ENABLELOADMORE = "KEY_ENABLELOADMORE";
    public static final String KEY_ENABLEREFRESH = "KEY_ENABLEREFRESH";
    public static final String KEY_AUTOLOADDATA = "KEY_AUTOLOADDATA";
    public static final String KEY_SHOW_EMPTY_FOLDER = "KEY_SHOW_EMPTY_FOLDER";


    private RecyclerView recyclerView;
    SmartRefreshLayout smartrefreshlayout;
    StateView mStateView;
    BaseMultiItemFileAdapter<T> baseFileAdapter;
    /**
     * Defaults used without arguments. onCreate passes the same values as getBoolean fallbacks, so
     * an absent key never changes them.
     */
    protected boolean enableLoadMore = false;
    protected boolean enableRefresh = true;
    protected boolean autoLoadData = true;
    protected boolean showemptyfolder = true;
    /**
     * Created with this fragment as owner, so each list fragment has its own edit state. The two
     * view models after it are obtained from the activity and shared with its other fragments.
     */
    FileEditViewModel editViewModel;
    HuaweiAccessViewModel huaweiAccessViewModel;
    HuaweiFileCloudViewModel fileCloudViewModel;
    /**
     * Filter button supplied by the host. A pull-to-refresh clears its background when it resets
     * the type filter. It stays null if never set, which every use checks.
     */
    View iv_home_tab_filterfile;

    /**
     * Lower-case file types to keep; an empty list means no filtering. setFileTypeFilter replaces
     * this reference with the caller's list.
     */
    List<String> fileFilterList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them the field initialisers stay in effect.
        if (getArguments() != null) {
            enableLoadMore = getArguments().getBoolean(KEY_ENABLELOADMORE, false);
            enableRefresh = getArguments().getBoolean(KEY_ENABLEREFRESH, true);
            autoLoadData = getArguments().getBoolean(KEY_AUTOLOADDATA, true);
            showemptyfolder = getArguments().getBoolean(KEY_SHOW_EMPTY_FOLDER, true);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLogUtils.log(this + "onResume");
    }

    /**
     * Leaves edit mode. toShowBar(false) reaches the isShow observer, which dismisses the popups
     * and clears the static selections. The adapter flag is also reset directly. Both null checks
     * let this run before initView or initRecycleView.
     */
    private void toHideBar() {
        if (editViewModel != null) {
            editViewModel.toShowBar(false);
        }
        if (baseFileAdapter != null) {
            baseFileAdapter.setEdit(false);
        }
    }

    /**
     * Called when this list becomes the selected page; it always exits edit mode, so the page is
     * shown without a selection bar.
     */
    public void onSelectShow() {
        toHideBar();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        MyLogUtils.log(this + "onHiddenChanged:" + hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MyLogUtils.log(this + "isVisibleToUser:" + isVisibleToUser);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogUtils.log(this + "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyLogUtils.log(this + "onDestroyView");
    }

    @Override
    public void onStop() {
        super.onStop();
        MyLogUtils.log(this + "onStop");
    }


    /**
     * The select-all popups are stored on the host: MainActivity, SearchFileActivity or the tab-0
     * fragment of PageRender_Pad. Any other host (e.g. HuaWeiFileCloudActivity) keeps them on
     * this fragment.
     */
    private Popwindow_SelectAllAction_Top top;
    private Popwindow_SelectAllAction_Bottom bottom;

    /**
     * The host's copy wins over the local field. A new edit session therefore finds, and can
     * dismiss, popups stored by another fragment of the same host.
     */
    private Popwindow_SelectAllAction_Top getTop() {

        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).popwindowSelectAllAction;
        }
        if (getActivity() instanceof SearchFileActivity) {
            return ((SearchFileActivity) getActivity()).popwindowSelectAllAction;
        }

        if (getActivity() instanceof PageRender_Pad) {
            return ((PageRender_Pad) getActivity()).getTab0Fragment().popwindowSelectAllAction;

        }
        return top;
    }

    /**
     * Same lookup as getTop, for the bottom popup.
     */
    private Popwindow_SelectAllAction_Bottom getBottom() {
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).popwindow_selectAllAction_bottom;
        }
        if (getActivity() instanceof SearchFileActivity) {
            return ((SearchFileActivity) getActivity()).popwindow_selectAllAction_bottom;
        }
        if (getActivity() instanceof PageRender_Pad) {
            return ((PageRender_Pad) getActivity()).getTab0Fragment().popwindow_selectAllAction_bottom;

        }
        return bottom;
    }

    /**
     * Always writes the local field too, so hosts not matched below still get a value back from
     * getTop. For matched hosts, getTop reads the host copy instead.
     */
    private void setTop(Popwindow_SelectAllAction_Top popwindow_selectAllAction_top) {
        top = popwindow_selectAllAction_top;
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).popwindowSelectAllAction = popwindow_selectAllAction_top;
        }

        if (getActivity() instanceof SearchFileActivity) {
            ((SearchFileActivity) getActivity()).popwindowSelectAllAction = popwindow_selectAllAction_top;
        }
        if (getActivity() instanceof PageRender_Pad) {
            ((PageRender_Pad) getActivity()).getTab0Fragment().popwindowSelectAllAction = popwindow_selectAllAction_top;

        }
    }

    /**
     * Same storage rule as setTop, for the bottom popup.
     */
    private void setBottom(Popwindow_SelectAllAction_Bottom popwindow_selectAllAction_bottom) {
        bottom = popwindow_selectAllAction_bottom;
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).popwindow_selectAllAction_bottom = popwindow_selectAllAction_bottom;
        }
        if (getActivity() instanceof SearchFileActivity) {
            ((SearchFileActivity) getActivity()).popwindow_selectAllAction_bottom = popwindow_selectAllAction_bottom;
        }
        if (getActivity() instanceof PageRender_Pad) {
            ((PageRender_Pad) getActivity()).getTab0Fragment().popwindow_selectAllAction_bottom = popwindow_selectAllAction_bottom;

        }
    }


    @Override
    protected void initView() {

        // Must run before initRecycleView, which hands editViewModel to the adapter.
        editViewModel = new ViewModelProvider(this).get(FileEditViewModel.class);
        huaweiAccessViewModel = new ViewModelProvider(getActivity()).get(HuaweiAccessViewModel.class);
        fileCloudViewModel = new ViewModelProvider(getActivity()).get(HuaweiFileCloudViewModel.class);

        // Central edit-mode switch. For the three local-list subclasses it mirrors the flag into
        // their static IsEditing and empties the static selectPath on exit, so loadData restores
        // nothing after editing ends. Refresh is off while editing. A CloudListFragment also keeps
        // refresh off whenever the drive is not ready, whatever the flag.
        editViewModel.getIsShow().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (BaseFileListFragment.this instanceof SDFileListFragment) {
                    SDFileListFragment.IsEditing = aBoolean;
                    if (!aBoolean) {
                        SDFileListFragment.selectPath.clear();
                    }
                }
                if (BaseFileListFragment.this instanceof RecentFileListFragment) {
                    RecentFileListFragment.IsEditing = aBoolean;
                    if (!aBoolean) {
                        RecentFileListFragment.selectPath.clear();
                    }
                }
                if (BaseFileListFragment.this instanceof TranslateListFragment) {
                    TranslateListFragment.IsEditing = aBoolean;
                    if (!aBoolean) {
                        TranslateListFragment.selectPath.clear();
                    }
                }
                if (BaseFileListFragment.this instanceof CloudListFragment) {
                    if (!AuthAccountUtils.isIsDriveReady()) {
                        smartrefreshlayout.setEnableRefresh(false);
                    } else {
                        smartrefreshlayout.setEnableRefresh(!aBoolean);
                    }


                } else {
                    smartrefreshlayout.setEnableRefresh(!aBoolean);
                }
                if (baseFileAdapter != null) {
                    baseFileAdapter.setEdit(aBoolean);
                }
                // Entering edit mode: popups left from an earlier session, possibly owned by
                // another fragment of this host, are dismissed. Fresh ones bound to this fragment
                // and its view model then replace them through the setters.
                if (aBoolean) {

                    if (getTop() != null) {
                        getTop().dismiss();
                    }
                    if (getBottom() != null) {
                        getBottom().dismiss();
                    }
                    setTop(new Popwindow_SelectAllAction_Top(getActivity(), BaseFileListFragment.this, editViewModel));
                    setBottom(new Popwindow_SelectAllAction_Bottom(getActivity(), BaseFileListFragment.this, editViewModel));

                    // On the pad layout the popups span only the tab-0 main frame. x is half the
                    // window width minus half the frame width, which centres them: a 2000 px
                    // window and a 1200 px frame give x = 1000 - 600 = 400. The top popup sits
                    // below the tool view plus the status bar.
                    if (getActivity() instanceof PageRender_Pad) {
                        PageRender_Pad pageRender_pad = (PageRender_Pad) getActivity();
                        getTop().setWidth(pageRender_pad.getTab0Fragment().framelayout_main.getWidth());
                        getTop().showAtLocation(pageRender_pad.getTab0Fragment().framelayout_main, Gravity.TOP, PageRender.windowSize.x / 2 - pageRender_pad.getTab0Fragment().framelayout_main.getWidth() / 2, pageRender_pad.main_toolview.getHeight() + BarUtils.getStatusBarHeight());
                        getBottom().setWidth(pageRender_pad.getTab0Fragment().framelayout_main.getWidth());
                        getBottom().showAtLocation(pageRender_pad.getTab0Fragment().framelayout_main, Gravity.BOTTOM, PageRender.windowSize.x / 2 - pageRender_pad.getTab0Fragment().framelayout_main.getWidth() / 2, 0);
                    } else {
                        // Other hosts anchor both popups to the window's decor view at the top and
                        // bottom edges, with no offset.
                        getTop().showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);
                        getBottom().showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                    }


                } else {

                    // Leaving edit mode only dismisses whichever popups the host currently holds.
                    if (getTop() != null) {
                        getTop().dismiss();
                    }
                    if (getBottom() != null) {
                        getBottom().dismiss();
                    }

                }
            }
        });


        // Passes the select-all toggle state to the top popup, but only while it is on screen.
        editViewModel.getmIstoShowSelectAll().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {


                if (getTop() != null) {
                    if (getTop().isShowing()) {
                        getTop().setToShowSelectAll(aBoolean);
                    }
                }


            }
        });

        // Runs whenever the selected list changes. It rebuilds the subclass's static selectPath
        // from the selected files' paths, so the selection survives a later loadData. It then
        // pushes the list to whichever popups are showing.
        editViewModel.getListMutableLiveData().observe(this, new Observer<List<InterFile>>() {
            @Override
            public void onChanged(List<InterFile> list) {

                if (BaseFileListFragment.this instanceof SDFileListFragment) {
                    SDFileListFragment.selectPath.clear();
                    for (InterFile interFile : list) {
                        SDFileListFragment.selectPath.add(interFile.getMyFilePath());

                    }
                }
                if (BaseFileListFragment.this instanceof RecentFileListFragment) {
                    RecentFileListFragment.selectPath.clear();
                    for (InterFile interFile : list) {
                        RecentFileListFragment.selectPath.add(interFile.getMyFilePath());

                    }
                }
                if (BaseFileListFragment.this instanceof TranslateListFragment) {
                    TranslateListFragment.selectPath.clear();
                    for (InterFile interFile : list) {
                        TranslateListFragment.selectPath.add(interFile.getMyFilePath());

                    }
                }

                if (getTop() != null) {
                    if (getTop().isShowing()) {
                        getTop().onChangedList(list);
                    }
                }

                if (getBottom() != null) {
                    if (getBottom().isShowing()) {
                        getBottom().onChangedList(list);
                    }
                }


            }
        });
        // A select-all request is applied only in edit mode. The adapter's resulting selection is
        // then republished through toEditList, which updates the selected list. The raw-type cast
        // lets the adapter's selected list pass as List<InterFile>.
        editViewModel.getmSelectAll().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (baseFileAdapter != null) {
                    if (baseFileAdapter.isEdit()) {

                        baseFileAdapter.setSelectAll(aBoolean);
                        editViewModel.toEditList((List<InterFile>) (List) baseFileAdapter.getSelectedList());

                    }
                }
            }
        });

        // Carries out the integer action code on the adapter's current selection, only while the
        // adapter is in edit mode.
        editViewModel.getmToDoAction().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (baseFileAdapter.isEdit()) {
                    ActionUtils.doAction(mActivity, integer, baseFileAdapter.getSelectedList());
                }


            }
        });


    }

    public View getIv_home_tab_filterfile() {
        return iv_home_tab_filterfile;
    }

    public void setIv_home_tab_filterfile(View view) {
        this.iv_home_tab_filterfile = view;
    }

    /**
     * The null check lets loadData call this even if initRecycleView never ran.
     */
    protected void finishRefresh() {
        if (smartrefreshlayout != null) {
            smartrefreshlayout.finishRefresh();
        }
    }

    /**
     * Unlike finishRefresh, this needs initRecycleView to have run, since smartrefreshlayout is
     * dereferenced directly.
     */
    public void setEnabledRefresh(boolean enabledRefresh) {
        smartrefreshlayout.setEnableRefresh(enabledRefresh);
    }

    /**
     * Needs initView first, because the adapter receives editViewModel here. It ends by showing
     * the empty state until the first loadData arrives.
     */
    protected void initRecycleView() {
        recyclerView = rootView.findViewById(R.id.listview_sdfile);
        smartrefreshlayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartrefreshlayout);
        smartrefreshlayout.setEnableRefresh(enableRefresh);
        smartrefreshlayout.setEnableLoadMore(enableLoadMore);


        // A pull-to-refresh clears the type filter in place and removes the filter button's
        // highlight, then asks the subclass to reload. Because clear() empties the list object
        // itself, a list handed in through setFileTypeFilter is emptied as well.
        smartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                fileFilterList.clear();
                if (iv_home_tab_filterfile != null) {
                    iv_home_tab_filterfile.setBackgroundColor(0);

                }
                reFreshdata();
            }
        });


        // StateView is injected into the fr_rootview container and switches it between the empty
        // layout and the list content.
        mStateView = StateView.inject((ViewGroup) rootView.findViewById(R.id.fr_rootview));
        mStateView.setEmptyResource(R.layout.layout_empty_sdlist);
        baseFileAdapter = new BaseMultiItemFileAdapter<>();
        baseFileAdapter.setEditViewModel(editViewModel);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(baseFileAdapter);
        // Taps do nothing here in edit mode. Outside edit mode, only ITEM_TYPE entries are passed
        // to onMyItemClick, cast to T.
        baseFileAdapter.setOnItemClickListener(new OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (baseFileAdapter.isEdit()) {
                    return;
                } else {
                    MultiItemEntity itemEntity = baseFileAdapter.getData().get(position);
                    if (itemEntity.getItemType() == BaseMultiItemFileAdapter.ITEM_TYPE) {
                        onMyItemClick((T) (InterFile) itemEntity);
                    }
                }


            }
        });
        // A long press on an item starts edit mode. A CloudFile folder only opens edit mode. Every
        // other entry also notifies the subclass and is added to the adapter's selection.
        // Returning false reports the long press as not consumed.
        baseFileAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                MultiItemEntity itemEntity = baseFileAdapter.getData().get(position);
                if (itemEntity.getItemType() == BaseMultiItemFileAdapter.ITEM_TYPE) {
                    if (itemEntity instanceof CloudFile) {
                        if (((CloudFile) itemEntity).isFolder()) {
                            editViewModel.toShowBar(true);
                        } else {
                            onMyItemLongClick(((T) (InterFile) itemEntity));
                            editViewModel.toShowBar(true);
                            ((BaseMultiItemFileAdapter) baseFileAdapter).addSelectedIndex(((T) (InterFile) itemEntity));
                        }

                    } else {
                        onMyItemLongClick(((T) (InterFile) itemEntity));
                        editViewModel.toShowBar(true);
                        ((BaseMultiItemFileAdapter) baseFileAdapter).addSelectedIndex(((T) (InterFile) itemEntity));
                    }




                }


                return false;
            }
        });


        mStateView.showEmpty();
    }

    /**
     * Subclass hook for a plain tap on a file entry while not editing.
     */
    @SingleClick
    abstract void onMyItemClick(T file);

    /**
     * Subclass hook called before a long-pressed entry is selected; it is not called for cloud
     * folders.
     */
    abstract void onMyItemLongClick(T file);

    /**
     * Entry point for subclass results from any thread. The work is posted to the UI thread and
     * skipped when the fragment has no activity. The refresh animation is always stopped first. A
     * non-empty list replaces the adapter data; null or empty shows the empty state and installs a
     * new empty list.
     */
    protected void loadData(List<MultiItemEntity> all) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
                if (all != null && all.size() != 0) {
                    if (mStateView != null) {
                        mStateView.showContent();
                    }

                    if (baseFileAdapter != null) {
                        baseFileAdapter.setNewInstance(all);
                        baseFileAdapter.notifyDataSetChanged();
                        // Restore the edit state and previously selected files after the list is redrawn
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Only the three local-list subclasses keep static edit state, so
                                // other lists skip this. Every stored path is compared with every
                                // ITEM_TYPE entry: 3 paths over 50 entries make 150 comparisons.
                                // Paths no longer in the list match nothing and are dropped
                                // silently.
                                if (BaseFileListFragment.this instanceof SDFileListFragment) {

                                    editViewModel.toShowBar(SDFileListFragment.IsEditing);
                                    for (String filepath : SDFileListFragment.selectPath) {
                                        for (MultiItemEntity multiItemEntity : all) {
                                            if (multiItemEntity.getItemType() == BaseMultiItemFileAdapter.ITEM_TYPE) {
                                                InterFile it = (InterFile) multiItemEntity;
                                                if (it.getMyFilePath().equals(filepath)) {
                                                    ((BaseMultiItemFileAdapter) baseFileAdapter).addSelectedIndex1(it);
                                                }

                                            }
                                        }
                                    }
                                    // Re-applies edit mode on the adapter once the matching
                                    // entries have been added back to the selection.
                                    baseFileAdapter.toEditModel();
                                }

                                if (BaseFileListFragment.this instanceof RecentFileListFragment) {

                                    editViewModel.toShowBar(RecentFileListFragment.IsEditing);
                                    for (String filepath : RecentFileListFragment.selectPath) {
                                        for (MultiItemEntity multiItemEntity : all) {
                                            if (multiItemEntity.getItemType() == BaseMultiItemFileAdapter.ITEM_TYPE) {
                                                InterFile it = (InterFile) multiItemEntity;
                                                if (it.getMyFilePath().equals(filepath)) {
                                                    ((BaseMultiItemFileAdapter) baseFileAdapter).addSelectedIndex1(it);
                                                }

                                            }
                                        }
                                    }
                                    baseFileAdapter.toEditModel();
                                }
                                if (BaseFileListFragment.this instanceof TranslateListFragment) {

                                    editViewModel.toShowBar(TranslateListFragment.IsEditing);
                                    for (String filepath : TranslateListFragment.selectPath) {
                                        for (MultiItemEntity multiItemEntity : all) {
                                            if (multiItemEntity.getItemType() == BaseMultiItemFileAdapter.ITEM_TYPE) {
                                                InterFile it = (InterFile) multiItemEntity;
                                                if (it.getMyFilePath().equals(filepath)) {
                                                    ((BaseMultiItemFileAdapter) baseFileAdapter).addSelectedIndex1(it);
                                                }

                                            }
                                        }
                                    }
                                    baseFileAdapter.toEditModel();
                                }
                            }
                        }, 100);

                    }

                } else {
                    if (mStateView != null) {
                        mStateView.showEmpty();
                    }
                    // Besides the empty state, the adapter's old data is replaced, so stale rows
                    // are not left behind the empty view.
                    baseFileAdapter.setNewInstance(new ArrayList<>());

                }
            }
        });
    }


    /**
     * Removes, in place, FileMeta and RecentFileMeta entries whose lower-cased type is not in
     * fileFilterList. Other entry classes and non-ITEM_TYPE rows stay. Filter entries must be
     * lower case to match: with filter ["pdf"], types "PDF" and "caj" give "pdf" kept and "caj"
     * removed. An empty filter leaves the list untouched. The method's own T shadows the class's
     * T, and the list must support Iterator.remove.
     */
    public <T extends MultiItemEntity> void toDoFilterFile(List<T> all, boolean showtoast) {
        if (fileFilterList.size() > 0) {
            Iterator<T> iterator = all.iterator();
            while (iterator.hasNext()) {
                MultiItemEntity multiItemEntity = iterator.next();
                if (multiItemEntity.getItemType() == BaseMultiItemFileAdapter.ITEM_TYPE) {
                    if (multiItemEntity instanceof FileMeta) {
                        FileMeta fileMeta = (FileMeta) multiItemEntity;
                        if (!fileFilterList.contains(fileMeta.getMyFileType().toLowerCase())) {
                            iterator.remove();
                        }
                    }
                    if (multiItemEntity instanceof RecentFileMeta) {
                        RecentFileMeta fileMeta = (RecentFileMeta) multiItemEntity;
                        if (!fileFilterList.contains(fileMeta.getMyFileType().toLowerCase())) {
                            iterator.remove();
                        }
                    }
                }

            }
            // The toast shows only when filtering left nothing and the caller asked for it.
            if (all.size() == 0 && showtoast) {
                ToastUtils.toast("暂无数据");
            }
        }

    }

    /**
     * Keeps the caller's list by reference, then reloads with the toast enabled. The base
     * loadFiles is empty, so the filter only takes effect in a subclass that overrides it.
     */
    public void setFileTypeFilter(List<String> fileFilterList) {
        this.fileFilterList = fileFilterList;
        loadFiles(true);
    }

    public List<String> getFileTypeFilterList() {
        return this.fileFilterList;
    }


    /**
     * Empty defaults that subclasses may override; setFileTypeFilter calls the boolean form.
     */
    protected void loadFiles() {
    }

    protected void loadFiles(boolean showtoast) {
    }

    /**
     * Subclass hook that receives the search text for its list.
     */
    public abstract void toSearch(String filter);

    /**
     * Subclass reload triggered by a pull-to-refresh after the filter is cleared. Passing the
     * results through loadData also stops the refresh animation.
     */
    abstract void reFreshdata();
}
