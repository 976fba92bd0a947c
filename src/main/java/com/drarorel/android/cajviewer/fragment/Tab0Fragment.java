/*
 * Hosts the tablet home screen: a left sidebar holds four navigation tabs and a list of user-added
 * folders, and the content area shows one of five lazily created child fragments at a time. Every
 * tab click, folder click and the initial setup call selectIndex, which hides all added children,
 * restyles the tabs and shows or adds the chosen child in a single committed transaction. Adding a
 * folder launches the system directory picker; the result is turned into a path, rejected if it
 * nests with a configured folder, and otherwise appended to ConfigApp's folder list before the
 * list is redrawn. The folder list is rebound from that same ConfigApp list after adding and after
 * the edit dialog.
 */
package com.drarorel.android.cajviewer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.adapter.BaseMultiItemFileAdapter;
import com.drarorel.android.cajviewer.adapter.MyFolderAdapter;
import com.drarorel.android.cajviewer.base.BaseFragment;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.SDFileFolderConfig;
import com.drarorel.android.cajviewer.popwindow.Popwindow_SelectAllAction_Bottom;
import com.drarorel.android.cajviewer.popwindow.Popwindow_SelectAllAction_Top;
import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.daynighttheme.R;
import com.lzy.MyLogUtils;

public class Tab0Fragment extends BaseFragment {
    private MyFolderAdapter myFolderAdapter;
    /**
     * registerForActivityResult has to run before the fragment reaches the created state, and a
     * field initializer guarantees that; the callback receives the directory chosen in the picker
     * that the add-folder button opens.
     */
    ActivityResultLauncher<Intent> newLoginLaucher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult data) {
                    // Each check returns without doing anything: a cancelled picker can give no
                    // Intent, and an Intent without a Uri leaves nothing to convert.
                    if (data == null) {
                        return;
                    }
                    if (data.getData() == null) {
                        return;
                    }
                    if (data.getData().getData() == null) {
                        return;
                    }
                    String path = HomeFragment.GetRealPath(data.getData().getData());
                    // Only one leading slash is removed, so "/Download/Papers" becomes
                    // "Download/Papers"; that relative form is stored as showName, while
                    // getFullpathByName produces realPath from it.
                    if (path.startsWith("/")) {
                        path = path.substring(1);
                    }
                    String fullpath = CajFileUtils.getFullpathByName(path);
                    MyLogUtils.log(path);
                    // 已存在的目录与所选目录互相包含时不允许添加
                    for (SDFileFolderConfig item : ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig()) {
                        // The helper is called with the arguments in both orders, so choosing an
                        // existing folder, one of its parents or one of its subfolders is refused
                        // alike.
                        if (HomeFragment.isSameOrInside(fullpath, item.realPath) || HomeFragment.isSameOrInside(item.realPath, fullpath)) {
                            ToastUtils.toast(R.string.text_cant_chose_this_filder);
                            return;
                        }
                    }
                    SDFileFolderConfig sdFileFolderConfig = new SDFileFolderConfig();
                    // The order is the list size before the add, e.g. 3 when three folders already
                    // exist, which puts the new entry after them.
                    sdFileFolderConfig.order = ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig().size();
                    sdFileFolderConfig.showName = path;
                    sdFileFolderConfig.realPath = fullpath;
                    // Folders added here are marked deletable.
                    sdFileFolderConfig.candelete = true;
                    ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig().add(sdFileFolderConfig);
                    // The list is changed first, then CajFileUtils.setFolderConfig is called, an
                    // analytics event is sent, and refreshFloder redraws from the same list.
                    CajFileUtils.setFolderConfig();
                    UmengUtils.onAddPath(fullpath);
                    refreshFloder();
                }
            });
    public Popwindow_SelectAllAction_Top popwindowSelectAllAction;
    public Popwindow_SelectAllAction_Bottom popwindow_selectAllAction_bottom;
    public FrameLayout framelayout_main;//fragment容器
    private View text_main_pad_tab1;//导航栏第一个
    private View text_main_pad_tab2;//导航栏第二个
    private View text_main_pad_tab3;//导航栏第三个
    private View text_main_pad_tab4;//导航栏第四个
    ImageView iv_addflder;
    /**
     * Each iv_tabitem/tv_tabitem pair is the icon and label of one tab, and selectIndex recolors
     * them.
     */
    ImageView iv_tabitem_1;
    TextView tv_tabitem_1;
    ImageView iv_tabitem_2;
    TextView tv_tabitem_2;
    ImageView iv_tabitem_3;
    TextView tv_tabitem_3;
    ImageView iv_tabitem_4;
    TextView tv_tabitem_4;
    /**
     * This holds the last instance handed out by newInstance.
     */
    static Tab0Fragment fragment;

    /**
     * 保存fragment状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MyLogUtils.log("onSaveInstanceState" + this);
    }

    /**
     * 获取保存的fragment状态
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        MyLogUtils.log("onViewStateRestored" + this);
    }

    /**
     * Every call makes a new instance: a later PageRender_Pad (e.g. after a read-mode switch) must
     * not get one still added to, or launching through, the last activity.
     */
    public static Tab0Fragment newInstance() {
        fragment = new Tab0Fragment();
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        // Layouts, ids and mipmaps come from com.drarorel.android.cajviewer.R, while strings and
        // colors come from the imported com.drarorel.daynighttheme.R.
        return com.drarorel.android.cajviewer.R.layout.activity_main_pad;
    }

    @Override
    protected void initView() {
        text_main_pad_tab1 = rootView.findViewById(com.drarorel.android.cajviewer.R.id.text_main_pad_tab1);
        iv_tabitem_1 = rootView.findViewById(com.drarorel.android.cajviewer.R.id.iv_tabitem_1);
        tv_tabitem_1 = rootView.findViewById(com.drarorel.android.cajviewer.R.id.tv_tabitem_1);
        iv_tabitem_2 = rootView.findViewById(com.drarorel.android.cajviewer.R.id.iv_tabitem_2);
        tv_tabitem_2 = rootView.findViewById(com.drarorel.android.cajviewer.R.id.tv_tabitem_2);
        iv_tabitem_3 = rootView.findViewById(com.drarorel.android.cajviewer.R.id.iv_tabitem_3);
        tv_tabitem_3 = rootView.findViewById(com.drarorel.android.cajviewer.R.id.tv_tabitem_3);
        iv_tabitem_4 = rootView.findViewById(com.drarorel.android.cajviewer.R.id.iv_tabitem_4);
        tv_tabitem_4 = rootView.findViewById(com.drarorel.android.cajviewer.R.id.tv_tabitem_4);
        iv_addflder = (ImageView) rootView.findViewById(com.drarorel.android.cajviewer.R.id.iv_folder_addfolder);
        iv_addflder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action string is ACTION_OPEN_DOCUMENT_TREE, so the user picks a directory
                // rather than a file, and the result goes to newLoginLaucher's callback.
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                newLoginLaucher.launch(intent);
            }
        });
        text_main_pad_tab1 = rootView.findViewById(com.drarorel.android.cajviewer.R.id.text_main_pad_tab1);
        text_main_pad_tab2 = rootView.findViewById(com.drarorel.android.cajviewer.R.id.text_main_pad_tab2);
        text_main_pad_tab3 = rootView.findViewById(com.drarorel.android.cajviewer.R.id.text_main_pad_tab3);
        text_main_pad_tab4 = rootView.findViewById(com.drarorel.android.cajviewer.R.id.text_main_pad_tab4);
        rootView.findViewById(com.drarorel.android.cajviewer.R.id.iv_folder_editfolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While BaseMultiItemFileAdapter's static isEditing flag is set, taps on the
                // folder-edit button do nothing.
                if (BaseMultiItemFileAdapter.isEditing) {
                    return;
                }
                // The listener passed in redraws the folder list, so changes made in the dialog
                // appear in the sidebar.
                HomeFragment.showMultiChoiceDialog(mActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshFloder();
                    }
                });
            }
        });
        text_main_pad_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click begins a new transaction because selectIndex commits the one it
                // receives.
                selectIndex(supportFragmentManager.beginTransaction(), 0);
            }
        });
        //布局容器
        framelayout_main = (FrameLayout) rootView.findViewById(com.drarorel.android.cajviewer.R.id.framelayout_main11);
        //显示/隐藏左侧栏
        rootView.findViewById(com.drarorel.android.cajviewer.R.id.main_pad_popwindow_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag starts true and flips on each tap; GONE takes the sidebar out of the
                // layout rather than only making it invisible.
                isShowLeftview = !isShowLeftview;
                rootView.findViewById(com.drarorel.android.cajviewer.R.id.linearlayout_left).setVisibility(isShowLeftview ? View.VISIBLE : View.GONE);
            }
        });
        text_main_pad_tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex(supportFragmentManager.beginTransaction(), 1);
            }
        });
        text_main_pad_tab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex(supportFragmentManager.beginTransaction(), 2);
            }
        });
        text_main_pad_tab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex(supportFragmentManager.beginTransaction(), 3);
            }
        });
        RecyclerView rv = rootView.findViewById(com.drarorel.android.cajviewer.R.id.text_main_pad_list_folder);
        // Each row uses item_myfolder, and the rows are supplied by refreshFloder.
        myFolderAdapter = new MyFolderAdapter(com.drarorel.android.cajviewer.R.layout.item_myfolder);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.setAdapter(myFolderAdapter);
        // This must come after the adapter is created, since refreshFloder uses myFolderAdapter
        // directly.
        refreshFloder();
        // This is the host activity's manager, not a child manager, so the five content fragments
        // belong to the activity; it must be assigned before the selectIndex call that follows.
        supportFragmentManager = mActivity.getSupportFragmentManager();
        // The first tab is shown when the view is built.
        selectIndex(supportFragmentManager.beginTransaction(), 0);
        myFolderAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Index 4 has no tab of its own; selectIndex creates MyFolderFragment in
                // fragmentArray before committing, so the cast below finds an instance, which is
                // then given the clicked folder's realPath.
                selectIndex(supportFragmentManager.beginTransaction(), 4);
                ((MyFolderFragment)fragmentArray[4]).refreshView(myFolderAdapter.getData().get(position).realPath);
            }
        });

    }
    /**
     * Only index 4 is refreshed, and nothing happens if that fragment has not been created yet.
     */
    public void refreshFolderDate(){
        MyFolderFragment fragment4 = (MyFolderFragment) fragmentArray[4];
        if (fragment4!=null) fragment4.refreshView();
    }
    /**
     * The adapter is rebound to ConfigApp's folder list and every row is redrawn, so the sidebar
     * always matches the configuration.
     */
    public void refreshFloder() {
        myFolderAdapter.setNewInstance(ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig());
        myFolderAdapter.notifyDataSetChanged();
    }
    //所有fragment片段(从左至右取)
    Fragment[] fragmentArray = new Fragment[5];
    /**
     * It stays null until initView assigns it, and tab clicks rely on it.
     */
    private FragmentManager supportFragmentManager;
    /**
     * The shown code uses only its length, five, as the upper bound in selectIndex; building it
     * calls App.getInstance(), so the application object must exist when this fragment is
     * constructed.
     */
    String[] titleArr = {
            App.getInstance().getText(R.string.text_main_pad_tab1).toString(),
            App.getInstance().getText(R.string.text_main_pad_tab2).toString(),
            App.getInstance().getText(R.string.text_main_pad_tab4).toString(),
            App.getInstance().getText(R.string.text_main_pad_tab3).toString(),
            App.getInstance().getText(R.string.text_main_pad_myfolder).toString()
    };
    /**
     * Tracks the sidebar's visibility; it starts visible.
     */
    boolean isShowLeftview = true;

    @Override
    protected void initData() {

    }

    /**
     * Hides every child that exists and is added, but only queues the hides in ft; committing is
     * left to the caller.
     */
    private void hintAll(FragmentTransaction ft) {
        for (int i = 0; i < fragmentArray.length; i++) {
            if (fragmentArray[i] != null && fragmentArray[i].isAdded()) {
                ft.hide(fragmentArray[i]);
            }
        }
    }

    /**
     * Valid indexes are 0 to 4; a value of 5 or more returns before the transaction is touched or
     * committed.
     */
    private void selectIndex(FragmentTransaction ft, int i) {
        if (i >= titleArr.length) return;
        hintAll(ft);
        // Children are made on first use and kept in fragmentArray, so selecting a tab again
        // reuses the same instance and its state.
        if (fragmentArray[i] == null) {
            if (i == 0) {
                fragmentArray[i] = HomeFragment_Pad.newInstance();
            } else if (i == 1) {
                fragmentArray[i] = RecentFileListFragmentPad.newInstance();
            } else if (i == 2) {
                //添加 我的翻译 页面
                fragmentArray[i] = TranslationFileListFragmentPad.newInstance();
            } else if (i == 3) {
                fragmentArray[i] = HuaweiCloudFragmentPad.newInstance();
            } else if (i == 4) {
                fragmentArray[i] = MyFolderFragment.newInstance();
            }
        }
        // For indexes 0 to 3 the matching tab is selected with its "select" icon and tinkcolor
        // text, and the other three get "unselect" icons and tv_color_level1.
        if (i == 0) {
            text_main_pad_tab1.setSelected(true);
            iv_tabitem_1.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_star_select));
            tv_tabitem_1.setTextColor(mActivity.getColor(R.color.tinkcolor));

            text_main_pad_tab2.setSelected(false);
            iv_tabitem_2.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_lately_unselect));
            tv_tabitem_2.setTextColor(mActivity.getColor(R.color.tv_color_level1));

            text_main_pad_tab3.setSelected(false);
            iv_tabitem_3.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_translatelist_unselect));
            tv_tabitem_3.setTextColor(mActivity.getColor(R.color.tv_color_level1));

            text_main_pad_tab4.setSelected(false);
            iv_tabitem_4.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_hwcloud_unselect));
            tv_tabitem_4.setTextColor(mActivity.getColor(R.color.tv_color_level1));
        } else if (i == 1) {
            text_main_pad_tab1.setSelected(false);
            iv_tabitem_1.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_star_unselect));
            tv_tabitem_1.setTextColor(mActivity.getColor(R.color.tv_color_level1));

            text_main_pad_tab2.setSelected(true);
            iv_tabitem_2.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_lately_select));
            tv_tabitem_2.setTextColor(mActivity.getColor(R.color.tinkcolor));

            text_main_pad_tab3.setSelected(false);
            text_main_pad_tab3.setSelected(false);
            iv_tabitem_3.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_translatelist_unselect));
            tv_tabitem_3.setTextColor(mActivity.getColor(R.color.tv_color_level1));

            text_main_pad_tab4.setSelected(false);
            iv_tabitem_4.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_hwcloud_unselect));
            tv_tabitem_4.setTextColor(mActivity.getColor(R.color.tv_color_level1));
        } else if (i == 2) {
            text_main_pad_tab1.setSelected(false);
            iv_tabitem_1.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_star_unselect));
            tv_tabitem_1.setTextColor(mActivity.getColor(R.color.tv_color_level1));

            text_main_pad_tab2.setSelected(false);
            iv_tabitem_2.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_lately_unselect));
            tv_tabitem_2.setTextColor(mActivity.getColor(R.color.tv_color_level1));

            text_main_pad_tab3.setSelected(true);
            iv_tabitem_3.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_translatelist_select));
            tv_tabitem_3.setTextColor(mActivity.getColor(R.color.tinkcolor));

            text_main_pad_tab4.setSelected(false);
            iv_tabitem_4.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_hwcloud_unselect));
            tv_tabitem_4.setTextColor(mActivity.getColor(R.color.tv_color_level1));
        } else if (i == 3) {
            text_main_pad_tab1.setSelected(false);
            iv_tabitem_1.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_star_unselect));
            tv_tabitem_1.setTextColor(mActivity.getColor(R.color.tv_color_level1));

            text_main_pad_tab2.setSelected(false);
            iv_tabitem_2.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_lately_unselect));
            tv_tabitem_2.setTextColor(mActivity.getColor(R.color.tv_color_level1));

            text_main_pad_tab3.setSelected(false);
            iv_tabitem_3.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_translatelist_unselect));
            tv_tabitem_3.setTextColor(mActivity.getColor(R.color.tv_color_level1));

            text_main_pad_tab4.setSelected(true);
            iv_tabitem_4.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_hwcloud_select));
            tv_tabitem_4.setTextColor(mActivity.getColor(R.color.tinkcolor));
        }else if (i == 4) {
            text_main_pad_tab1.setSelected(false);
            iv_tabitem_1.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_star_unselect));
            tv_tabitem_1.setTextColor(mActivity.getColor(R.color.tv_color_level1));

            text_main_pad_tab2.setSelected(false);
            iv_tabitem_2.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_lately_unselect));
            tv_tabitem_2.setTextColor(mActivity.getColor(R.color.tv_color_level1));

            text_main_pad_tab3.setSelected(false);
            iv_tabitem_3.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_translatelist_unselect));
            tv_tabitem_3.setTextColor(mActivity.getColor(R.color.tv_color_level1));

            text_main_pad_tab4.setSelected(false);
            iv_tabitem_4.setImageDrawable(mActivity.getDrawable(com.drarorel.android.cajviewer.R.mipmap.icon_pad_hwcloud_unselect));
            tv_tabitem_4.setTextColor(mActivity.getColor(R.color.tv_color_level1));
        }
        // The hides queued by hintAll and this show or add go out in one commit. Example: on tab
        // 2, tapping tab 1 hides 0 and 2 and then shows 1 if it was added before, or adds it
        // otherwise.
        if (fragmentArray[i].isAdded()) {
            ft.show(fragmentArray[i]).commit();
        } else {
            // The first add puts the child into framelayout_main11, tagged with its simple class
            // name.
            ft.add(com.drarorel.android.cajviewer.R.id.framelayout_main11, fragmentArray[i], fragmentArray[i].getClass().getSimpleName()).commit();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogUtils.log("home     onDestroy");
    }
}
