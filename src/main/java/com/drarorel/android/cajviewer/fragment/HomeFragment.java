/*
 * Runs the home screen's two file-list pages, recent files and device folders, in a ViewPager2
 * that is linked to a TabLayout. The selected tab index is saved in shared preferences and
 * restored when the view is built. refreshView uses that index to decide which header buttons show
 * and what they do. The header buttons open a single supported file through the system picker, add
 * a folder tree to the configured folder list, clear the recent list, filter file types, and open
 * web pages or search. A folder addition ends in onActivityResult, which maps the tree URI to a
 * path, rejects any folder that overlaps a configured one, saves the config and starts a rescan.
 */
package com.drarorel.android.cajviewer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.DeviceUtils;
import com.drarorel.android.cajreader.utils.SharedPreferencesUtils;
import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.MainActivity;
import com.drarorel.android.cajviewer.activity.SearchFileActivity;
import com.drarorel.android.cajviewer.activity.WebViewActivity;
import com.drarorel.android.cajviewer.adapter.BaseMultiItemFileAdapter;
import com.drarorel.android.cajviewer.base.BaseFragment;
import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.cajlib.util.CajPermissionUtils;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.SDFileFolderConfig;
import com.drarorel.android.cajviewer.inter.OnFileterFileTypeLister;
import com.drarorel.android.cajviewer.popwindow.Popwindow_ChangeReadModel;
import com.drarorel.android.cajviewer.popwindow.Popwindow_ChooseFileType;
import com.drarorel.android.cajviewer.popwindow.Popwindow_DeleteFolder;
import com.drarorel.android.cajviewer.server.FileObserverThread;
import com.drarorel.android.cajviewer.task.FileTask;
import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.CajUriUtils;
import com.drarorel.android.cajviewer.utils.DbUtils;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lzy.MyLogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment {
    /**
     * iv_home_tab does two jobs. On tab 0 it clears recent files, and on tab 1 it opens the
     * folder-tree picker; refreshView swaps its image to match.
     */
    ImageView iv_home_tab, iv_home_tab_edit;

    private TabLayout tabLayout;
    private ViewPager2 viewPager2;
    private View iv_home_tab_filterfile, iv_home_tab_choosefile;

    /**
     * Shared-preferences key that holds the last selected tab position, so the same page reopens
     * next time.
     */
    private final static String KEY_HOMEINDEX = "KEY_HOMEINDEX";
    /**
     * Static, so every instance shares it. initView reads it once, together with the tablet check,
     * to decide whether the read-mode button is shown.
     */
    public static boolean isShowPCModelReadStyle = true;
    /**
     * The array length sets the page count, and each position indexes both this array and the map
     * below. A new tab needs a matching map entry.
     */
    String[] tabs = new String[]{"最近", "本机"};
    /**
     * Position-to-page lookup used by the pager adapter and by toHideBar. Key 0 is the recent list
     * and key 1 is the device-folder list.
     */
    Map<Integer, BaseFileListFragment> map = new HashMap<>();
    /**
     * Currently selected tab. Click handlers and refreshView read it, and the tab listener updates
     * and saves it.
     */
    public int index = 0;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * AndroidX requires registration before the fragment is STARTED, so the launcher is only
     * registered here and only launched later from a click handler.
     */
    ActivityResultLauncher<String> ContentLauncher;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        ContentLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri result) {
                // GetContent returns null when the user cancels the picker, so a cancelled pick
                // ends here.
                if (result == null) return;
                String path = result.getPath();
                if (TextUtils.isEmpty(path)) return;
                // Support is judged from the file name of the File the URI resolves to.
                // Unsupported picks are dropped silently.
                File pickedFile = CajUriUtils.cajUri2File(result);
                if (pickedFile == null) return;
                // Support is checked on the resolved File's path. Unsupported picks are dropped
                // without any message.
                if (CajFileUtils.isSupportedFile(pickedFile.getPath())) {
                    FileMeta fileMetaByFile = FileMeta.getFileMetaByFile(pickedFile);
                    // getFileMetaByFile may return null, in which case nothing is opened.
                    if (fileMetaByFile != null) {
                        fileMetaByFile.getMyInteraction().toOpenFile(getActivity());
                    }
                }
            }
        });
        index = SharedPreferencesUtils.getInt(KEY_HOMEINDEX);
        tabLayout = rootView.findViewById(R.id.tablayout);
        iv_home_tab = rootView.findViewById(R.id.iv_home_tab);
        iv_home_tab_edit = rootView.findViewById(R.id.iv_home_tab_edit);
        iv_home_tab_choosefile = rootView.findViewById(R.id.iv_home_tab_choosefile);
        iv_home_tab_filterfile = rootView.findViewById(R.id.iv_home_tab_filterfile);
        iv_home_tab_filterfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens with the current page's active filter list, so it reflects that
                // page's existing choices.
                Popwindow_ChooseFileType popwindow_chooseFileType = new Popwindow_ChooseFileType(getActivity(), getCurrentSelectFragment().getFileTypeFilterList());
                // Tablets get a centred popup; other devices get it anchored at the bottom.
                popwindow_chooseFileType.setPopupGravity(DeviceUtils.isTablet() ? Gravity.CENTER : Gravity.BOTTOM);
                popwindow_chooseFileType.showPopupWindow();
                popwindow_chooseFileType.setOnFileterFileTypeLister(new OnFileterFileTypeLister() {
                    @Override
                    public void onFileterFileType(List<String> list) {
                        // The button is highlighted while any file type is selected and cleared
                        // when the list is empty. The filter goes to whichever page is selected at
                        // the moment the callback runs.
                        iv_home_tab_filterfile.setBackgroundColor(list.size() == 0 ? Color.TRANSPARENT : Color.parseColor(selectColor));
                        getCurrentSelectFragment().setFileTypeFilter(list);
                    }
                });


            }
        });
        iv_home_tab_choosefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContentLauncher.launch("application/*");

            }
        });
        iv_home_tab_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header actions are blocked while the list adapter's shared editing flag is set.
                if (BaseMultiItemFileAdapter.isEditing) return;
                showMultiChoiceDialog(mActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rescan is only queued on the pool, and refreshView runs right away
                        // without waiting for it to finish.
                        ThreadPoolExecutorUtil.doRunnable(new FileTask());
                        refreshView();
                    }
                });
            }
        });


        // The link buttons each open WebViewActivity with a target address and a localized title
        // passed as extras.
        rootView.findViewById(R.id.tv_text_home1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", "https://www.site-one.example");
                intent.putExtra("INTENT_TITLE", mActivity.getResources().getString(com.drarorel.daynighttheme.R.string.text_home1));
                mActivity.startActivity(intent);
            }
        });
        rootView.findViewById(R.id.tv_text_home2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", "https://ai.site-one.example");
                intent.putExtra("INTENT_TITLE", mActivity.getResources().getString(com.drarorel.daynighttheme.R.string.text_home2));
                mActivity.startActivity(intent);

            }
        });
        // The read-mode button only appears on tablets, and only while the static flag is set.
        rootView.findViewById(R.id.tv_text_change_model).setVisibility(DeviceUtils.isTablet() && isShowPCModelReadStyle ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.tv_text_change_model).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Popwindow_ChangeReadModel popwindow_selectAllAction = new Popwindow_ChangeReadModel(mActivity);

                popwindow_selectAllAction.showPopupWindow();
            }

        });
        rootView.findViewById(R.id.tv_text_home3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", "https://cx.site-one.example");
                intent.putExtra("INTENT_TITLE", mActivity.getResources().getString(com.drarorel.daynighttheme.R.string.text_home3));
                mActivity.startActivity(intent);
            }
        });
        rootView.findViewById(R.id.tv_text_home4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", "https://cx.site-one.example");
                intent.putExtra("INTENT_TITLE", mActivity.getResources().getString(com.drarorel.daynighttheme.R.string.text_home4));
                mActivity.startActivity(intent);
            }
        });
        // Both pages are built once per view creation. Each gets the filter button so it can
        // update the button's highlight itself.
        recentFileListFragment = RecentFileListFragment.newInstance();
        sdFileListFragment = SDFileListFragment.newInstance();
        sdFileListFragment.setIv_home_tab_filterfile(iv_home_tab_filterfile);
        recentFileListFragment.setIv_home_tab_filterfile(iv_home_tab_filterfile);
        iv_home_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseMultiItemFileAdapter.isEditing) return;
                // On the recent tab this asks before clearing history. On the folder tab it starts
                // the system folder-tree picker instead.
                if (index == 0) {
                    toDeleteAllRecentFile(mActivity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recentFileListFragment.reFreshdata();
                            refreshView();
                        }
                    });
                } else {
                    // ACTION_OPEN_DOCUMENT_TREE. The request code passed below is the one
                    // onActivityResult matches to add a folder.
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                    intent.addCategory(
                            "android.intent.category.DEFAULT");
                    startActivityForResult(intent, 9168);
                }


            }
        });
        map.put(1, sdFileListFragment);
        map.put(0, recentFileListFragment);
        viewPager2 = rootView.findViewById(R.id.viewpager2);
        // Turning off state saving stops the pager from restoring its own page state, so the
        // starting page comes only from the saved index.
        viewPager2.setSaveEnabled(false);
        rootView.findViewById(R.id.et_home_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseMultiItemFileAdapter.isEditing) {
                    Intent intent = new Intent(mActivity, SearchFileActivity.class);
                    mActivity.startActivity(intent);

                }
            }
        });
        // -1 is ViewPager2's default offscreen limit, which leaves offscreen page creation to
        // RecyclerView's own caching.
        viewPager2.setOffscreenPageLimit(-1);
        // The adapter is tied to the activity and hands out the instances already in the map
        // rather than building new ones. A position with no map entry would return null.
        viewPager2.setAdapter(new FragmentStateAdapter(getActivity()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return map.get(position);
            }

            @Override
            public int getItemCount() {
                return tabs.length;
            }
        });

        // Tab titles come from the tabs array by position, and attach links the tab selection to
        // the pager pages.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabs[position]);
            }
        });
        tabLayoutMediator.attach();
        // The jump to the saved page happens after a 50 ms delay. The listener is added only after
        // that jump, so restoring the page neither saves the index again nor triggers the
        // listener. refreshView is then called directly.
        viewPager2.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager2.setCurrentItem(index, false);
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        index = tab.getPosition();
                        SharedPreferencesUtils.put(KEY_HOMEINDEX, index);
                        refreshView();
                        MyLogUtils.log("addOnTabSelectedListener                  " + index);
                        toHideBar();
                        // After a page switch, the filter button's highlight is set again from the
                        // new page's filter list.
                        iv_home_tab_filterfile.setBackgroundColor(getCurrentSelectFragment().fileFilterList.size() == 0 ? Color.TRANSPARENT : Color.parseColor(selectColor));

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                refreshView();
            }
        }, 50);
    }

    /**
     * Highlight colour for the filter button, parsed with Color.parseColor whenever a filter is
     * active.
     */
    private String selectColor = "#30000000";

    /**
     * Any index other than 0 maps to the device-folder page.
     */
    private BaseFileListFragment getCurrentSelectFragment() {
        return index == 0 ? recentFileListFragment : sdFileListFragment;
    }

    /**
     * Calls onSelectShow on every page in the map, not only the selected one.
     */
    private void toHideBar() {
        for (Map.Entry<Integer, BaseFileListFragment> integerBaseFileListFragmentEntry : map.entrySet()) {
            integerBaseFileListFragmentEntry.getValue().onSelectShow();
        }

    }

    /**
     * Pages are refreshed through toHideBar whenever this fragment is shown or hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        MyLogUtils.log("  home  onHiddenChanged");
        toHideBar();


    }

    @Override
    protected void initData() {

    }


    /**
     * Static, so other screens can reuse it. Confirming deletes all recent-file records on the
     * pool, then runs the callback on the UI thread. Cancelling only dismisses the dialog.
     */
    public static void toDeleteAllRecentFile(Activity activity, View.OnClickListener onClickListener) {
        new AlertDialog.Builder(activity).setTitle(com.drarorel.daynighttheme.R.string.text_prompt).setMessage(com.drarorel.daynighttheme.R.string.text_sure_to_clear_recentfile).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                    @Override
                    public void run() {
                        DbUtils.toDeleteAllRecentFile();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The callback receives a null View, so callers must not use its
                                // argument.
                                onClickListener.onClick(null);
                            }
                        });
                    }
                });
                // The dialog closes right away, before the background delete finishes.
                dialog.dismiss();
            }
        }).create().show();
    }


    public void refreshView(){
        refreshView(false);
    }

    /**
     * With isEditing true, both header actions are hidden. Otherwise their state depends on the
     * tab: the recent tab shows clear and hides edit, and the folder tab shows the picker, with
     * edit shown only if a deletable folder exists.
     */
    public void refreshView(boolean isEditing) {
        // With no host activity, the app relaunches MainActivity in a fresh task from the
        // application context and skips the update.
        if (getActivity() == null) {
            Intent intent = new Intent(App.getInstance(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            App.getInstance().startActivity(intent);
            return;
        }


        if (isEditing) {
            iv_home_tab.setVisibility(View.GONE);
            iv_home_tab_edit.setVisibility(View.GONE);
        } else {

            if (index == 0) {
                if (iv_home_tab != null) {
                    iv_home_tab.setVisibility(View.VISIBLE);
                    iv_home_tab.setImageDrawable(mActivity.getDrawable(R.mipmap.icon_clear_recent));
                }
                if (iv_home_tab_edit != null) {
                    iv_home_tab_edit.setVisibility(View.GONE);
                }
                // The recent-file count is read off the main thread. The clear button is hidden
                // when the list is empty, and the update is skipped if the fragment has lost its
                // activity by then.
                ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                    @Override
                    public void run() {
                        List aLllRecentFiles = DbUtils.getALllRecentFiles();
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (iv_home_tab != null)
                                iv_home_tab.setVisibility(aLllRecentFiles.size() == 0 ? View.GONE : View.VISIBLE);
                            }
                        });
                    }
                });
            } else {
                iv_home_tab.setImageDrawable(mActivity.getDrawable(R.mipmap.caj_l_choosefile));
                if (ConfigApp.getDicConfigBean().getFilefilter().isHaveCanDeleteFolder()) {
                    iv_home_tab_edit.setVisibility(View.VISIBLE);

                } else {
                    iv_home_tab_edit.setVisibility(View.GONE);

                }
                // Without storage permission, all three folder-tab buttons are hidden whatever the
                // deletable-folder setting says.
                if (CajPermissionUtils.isHaveSDPermission(getActivity())) {
                    iv_home_tab.setVisibility(View.VISIBLE);
                    iv_home_tab_choosefile.setVisibility(View.VISIBLE);
                    iv_home_tab_edit.setVisibility(ConfigApp.getDicConfigBean().getFilefilter().isHaveCanDeleteFolder() ? View.VISIBLE : View.GONE);
                } else {
                    iv_home_tab.setVisibility(View.GONE);
                    iv_home_tab_choosefile.setVisibility(View.GONE);
                    iv_home_tab_edit.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Turns a document-tree URI path into a folder path relative to storage, and returns an empty
     * string for a null URI. For example, "/tree/primary:Documents/Papers" becomes
     * "Documents/Papers", and "/tree/sdcard1:Books" becomes "/sdcard1/Books".
     */
    public static String GetRealPath(Uri treeUri) {
        if (treeUri == null) {
            return "";
        }
        //复原真实地址
        String sp = "";
        String path = treeUri.getPath();
        // Paths that don't start with "/tree/", or have no colon after it, are returned unchanged.
        if (path.startsWith("/tree/")) {
            sp = path.replace("/tree/", "");
            if (sp.startsWith("primary:")) {
                if (sp.replace("primary:", "").contains(":")) {
                    // A limit of -1 keeps trailing empty parts, so "primary:" yields an empty
                    // string instead of failing on split[1].
                    String[] split = sp.split(":", -1);
                    sp = split[1];
                } else {
                    String[] split = sp.split(":", -1);
                    sp = split[1];
                }
            } else if (sp.contains(":")) {
                String[] split = sp.split(":", -1);
                String storageType = split[0];
                // The volume name "msd" is replaced by "Download" only on devices whose
                // lower-cased manufacturer starts with the checked prefix.
                if (storageType.equals("msd") && DeviceUtils.getManufacturer().toLowerCase().startsWith("oppo")) {
                    storageType = "Download";
                }
                sp = "/" + storageType + "/" + split[1];
            } else {
                sp = path;
            }
        } else {
            sp = path;
        }

        return sp;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        MyLogUtils.log("onSaveInstanceState" + this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        MyLogUtils.log("onViewStateRestored" + this);
    }

    /**
     * Dismisses any select-all popups the host MainActivity is still showing once this view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).popwindowSelectAllAction != null) {
                ((MainActivity) getActivity()).popwindowSelectAllAction.dismiss();
            }
            if (((MainActivity) getActivity()).popwindow_selectAllAction_bottom != null) {

                ((MainActivity) getActivity()).popwindow_selectAllAction_bottom.dismiss();
            }
        }
    }

    /**
     * 选择要展示的文件夹 弹窗
     */
    static void showMultiChoiceDialog(Context mConctex, View.OnClickListener onClickListener) {
        // The listener goes to the folder popup. The edit button uses it to queue a rescan and
        // refresh the header.
        Popwindow_DeleteFolder popwindow_deleteFolder = new Popwindow_DeleteFolder(mConctex, onClickListener);
        popwindow_deleteFolder.showPopupWindow();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogUtils.log("home     onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code used for the folder-tree picker. A missing result or URI
            // changes nothing.
            case 9168:
                if (data == null || data.getData() == null) return;
                String sp = GetRealPath(data.getData());
                // The leading slash is removed so that getFullpathByName receives a relative name.
                if (sp.startsWith("/")) {
                    sp = sp.substring(1);
                }
                String fullpathByName = CajFileUtils.getFullpathByName(sp);
                MyLogUtils.log(sp);
                for (SDFileFolderConfig folderConfig : ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig()) {
                    // The overlap check runs both ways, rejecting a pick that equals, lies inside
                    // or contains any configured folder. For example, if "/storage/docs" is
                    // configured, both "/storage/docs/a" and "/storage" are refused.
                    if (isSameOrInside(fullpathByName, folderConfig.realPath) || isSameOrInside(folderConfig.realPath, fullpathByName)) {
                        ToastUtils.toast(com.drarorel.daynighttheme.R.string.text_cant_chose_this_filder);
                        return;
                    }
                }
                SDFileFolderConfig folder = new SDFileFolderConfig();
                // The order equals the list size before adding, so the new folder sorts last.
                // Folders added this way are marked deletable.
                folder.order = ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig().size();
                folder.showName = sp;
                folder.realPath = fullpathByName;
                folder.candelete = true;
                ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig().add(folder);
                // The config is saved first, then the path is handed to the file observer and a
                // full rescan is queued before the header refreshes.
                CajFileUtils.setFolderConfig();
                FileObserverThread.toAddPath(folder.realPath);
                ThreadPoolExecutorUtil.doRunnable(new FileTask());
                UmengUtils.onAddPath(fullpathByName);
                refreshView();
                break;

        }

    }

    /**
     * Case-insensitive check for whether path equals parent or lies under it.
     */
    static boolean isSameOrInside(String path, String parent) {
        String p = path.toLowerCase();
        String q = parent.toLowerCase();
        // A trailing "/" is added to the parent so that sibling names sharing a prefix don't
        // match. For example, "/a/bc" is not inside "/a/b", because it does not start with
        // "/a/b/".
        return p.equals(q) || p.startsWith(q.endsWith("/") ? q : q + "/");
    }

    /**
     * Created in initView and stored in the map under key 0. getCurrentSelectFragment and the
     * clear-recent callback use it directly.
     */
    RecentFileListFragment recentFileListFragment;
    private SDFileListFragment sdFileListFragment;

    @Override
    public void onPause() {
        super.onPause();
    }
}
