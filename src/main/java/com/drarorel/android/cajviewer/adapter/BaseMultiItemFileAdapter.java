/*
 * Binds a mixed list of file rows and collapsible section headers, where each file row shows a
 * highlighted name, size and time or translation status, a type icon and a right-hand button.
 * convert dispatches on item type: header rows expand or collapse by inserting or removing their
 * child items in the adapter data, and file rows go to convertInterFile. Edit mode, switched by
 * setEdit, turns the right-hand button into a selection toggle that updates selectedList,
 * publishes it to the FileEditViewModel and reports whether every selectable row is selected.
 * Outside edit mode the button opens a file action popup. setEditViewModel must be called before
 * any selection in edit mode, because those paths call the view model directly.
 */
package com.drarorel.android.cajviewer.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.PageRender_Pad;
import com.drarorel.android.cajviewer.bean.CloudFile;
import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.bean.RecentFileMeta;
import com.drarorel.android.cajviewer.bean.SdHeaderBean;
import com.drarorel.android.cajviewer.bean.TranslateDb;
import com.drarorel.android.cajviewer.inter.InterFile;
import com.drarorel.android.cajviewer.popwindow.Popwindow_FileAction;
import com.drarorel.android.cajviewer.viewmodel.FileEditViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of ITEM_TYPE are cast to T unchecked, so every item of that type in the data must be the
 * adapter's InterFile kind.
 */
public class BaseMultiItemFileAdapter<T extends InterFile> extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int ITEM_TYPE = 0;
    public static final int ITEM_SD_HEADER_TYPE = 1;
    public static final int ITEM_RECRENTY_HEADER_TYPE = 2;
    OnFolderClickListren onFolderClickListren;
    FileEditViewModel editViewModel;
    boolean isEdit = false;
    /**
     * Shared by all instances and written only by setEdit, so it holds the edit state of whichever
     * adapter last switched it.
     */
    public static boolean isEditing = false;
    /**
     * Membership is tested with contains and remove, so selection follows the items' equals;
     * setSelectedList swaps in the caller's own list, which the adapter then mutates.
     */
    List<T> selectedList = new ArrayList<>();
    /**
     * An empty value turns highlighting off; setting it does not redraw, so it only affects rows
     * bound afterwards.
     */
    private String strSearch="";

    public BaseMultiItemFileAdapter() {
        addItemType(ITEM_TYPE, R.layout.item_sdcard_file);
        addItemType(ITEM_SD_HEADER_TYPE, R.layout.item_sdcard_header);
    }

    public void setOnFolderClickListren(OnFolderClickListren onFolderClickListren) {
        this.onFolderClickListren = onFolderClickListren;
    }

    public FileEditViewModel getEditViewModel() {
        return editViewModel;
    }

    public void setEditViewModel(FileEditViewModel editViewModel) {
        this.editViewModel = editViewModel;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * The selection is cleared both on entering and on leaving edit mode, and every row is redrawn
     * so the right-hand icons switch between choice and more.
     */
    public void setEdit(boolean edit) {
        isEditing = edit;
        isEdit = edit;
        selectedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Acts only in edit mode and rebuilds the selection from scratch; items that are not InterFile
     * are skipped, and the view model is not notified here.
     */
    public void setSelectAll(boolean isSelectAll) {
        if (isEdit) {
            selectedList.clear();
            if (isSelectAll) {
                for (MultiItemEntity file : getData()) {
                    if (file instanceof InterFile) {
                        // Cloud folders are never selectable, which matches the count of
                        // selectable rows in the row click handler.
                        if (file instanceof CloudFile) {
                            if (((CloudFile) file).isFolder()) {
                                System.out.println("Folder");
                                continue;
                            }
                        }
                        selectedList.add((T) file);
                    }

                }
            }
            notifyDataSetChanged();
        }
    }

    public List<T> getSelectedList() {
        return selectedList;
    }


    /**
     * Appends without a duplicate check, then publishes the whole list to the view model and
     * redraws.
     */
    public void addSelectedIndex(T index) {
        this.selectedList.add(index);
        editViewModel.toEditList((List) selectedList);
        notifyDataSetChanged();
    }

    /**
     * Appends only; call toEditModel afterwards to publish the selection and refresh the rows.
     */
    public void addSelectedIndex1(T index) {
        this.selectedList.add(index);
    }

    public void toEditModel() {
        editViewModel.toEditList((List) selectedList);
        notifyDataSetChanged();
    }

    /**
     * Holds the popup most recently opened from a row; each tap outside edit mode replaces it.
     */
    Popwindow_FileAction popwindowFileAction;

    public void setSelectedList(List<T> selectedList) {
        this.selectedList = selectedList;
    }

    public String getStrSearch() {
        return strSearch;
    }

    public void setStrSearch(String strSearch) {
        this.strSearch = strSearch;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        switch (multiItemEntity.getItemType()) {
            case ITEM_TYPE:
               convertInterFile(baseViewHolder, (T) multiItemEntity);
                break;
            case ITEM_SD_HEADER_TYPE:
                // For a header, the arrow shows its state and a click moves its children in or out
                // of the flat data list.
                final SdHeaderBean sdHeader = (SdHeaderBean) multiItemEntity;
                baseViewHolder.setText(R.id.tv_home_viewpage_sd_item_header, sdHeader.folderName);
                // The down arrow marks an expanded header, the up arrow a collapsed one.
                baseViewHolder.setImageResource(R.id.iv_home_viewpage_sd_item_header, sdHeader.isExpanded ? com.drarorel.android.cajreader.R.drawable.caj_l_arrowdown : com.drarorel.android.cajreader.R.drawable.caj_l_arrowup);
                baseViewHolder.getView(R.id.ll_home_viewpage_sd_item_header).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expanding inserts the children right after the header, so a header at
                        // index 3 with two children puts them at 4 and 5. Collapsing removes each
                        // child by equals. With no children only the flag flips.
                        if (sdHeader.listData.size() > 0) {
                            if (sdHeader.isExpanded) {
                                for (MultiItemEntity meta : sdHeader.listData) {
                                    getData().remove(meta);
                                }
                            } else {
                                int indexOf = getData().indexOf(sdHeader);
                                getData().addAll(indexOf + 1, sdHeader.listData);
                            }
                        }
                        // The flag is flipped after the data change, and the full redraw rebinds
                        // the arrow from it.
                        sdHeader.isExpanded = !sdHeader.isExpanded;
                        notifyDataSetChanged();
                    }
                });
                break;

        }
    }


    protected void convertInterFile(BaseViewHolder baseViewHolder, T fileMeta) {
        if (TextUtils.isEmpty(strSearch)){
            baseViewHolder.setText(R.id.tv_sd_filename, fileMeta.getMyFileName());
        }else {
            TextView textView = baseViewHolder.getView(R.id.tv_sd_filename);
           // Both the name and the term are HTML-escaped before replacing, so the term matches the
           // escaped text and markup characters in names are shown literally. The match is literal
           // and case-sensitive, and every occurrence is wrapped in red. Example: the name
           // "a&b.pdf" with the search "&b" becomes "a&amp;b.pdf", with "&amp;b" wrapped in red
           // font.
           String name=TextUtils.htmlEncode(fileMeta.getMyFileName()).replace(TextUtils.htmlEncode(strSearch), String.format("<font color = '#FF0000'>%s</font>",TextUtils.htmlEncode(strSearch)));
            textView.setText(Html.fromHtml(name));
        }

        // Local files and non-folder cloud files show "size · time" and cloud folders show only
        // the time. Recent files show the cloud badge only when getIscloudfile() is 1. Translation
        // records show the time plus a success or failure label.
        if (fileMeta instanceof FileMeta) {
            baseViewHolder.setGone(R.id.iv_is_cloud, true);
            baseViewHolder.setText(R.id.tv_sd_filetime, ((FileMeta) fileMeta).getMyFileLength() + " · " + fileMeta.getMyFileTime());
        } else if (fileMeta instanceof CloudFile) {
            baseViewHolder.setGone(R.id.iv_is_cloud, true);
            if (((CloudFile) fileMeta).isFolder()) {
                baseViewHolder.setText(R.id.tv_sd_filetime, fileMeta.getMyFileTime());
            } else {
                baseViewHolder.setText(R.id.tv_sd_filetime, fileMeta.getMyFileLength() + " · " + fileMeta.getMyFileTime());
            }

        } else if (fileMeta instanceof RecentFileMeta) {
            baseViewHolder.setText(R.id.tv_sd_filetime, fileMeta.getMyFileLength() + " · " + fileMeta.getMyFileTime());
            if (((RecentFileMeta) fileMeta).getIscloudfile() == 1) {
                baseViewHolder.setGone(R.id.iv_is_cloud, false);
            } else {
                baseViewHolder.setGone(R.id.iv_is_cloud, true);
            }
        } else if (fileMeta instanceof TranslateDb) {
            TranslateDb translateDb = (TranslateDb) fileMeta;
            baseViewHolder.setText(R.id.tv_sd_filetime, fileMeta.getMyFileTime());
            baseViewHolder.setGone(R.id.tv_sd_filetranslate, false);
            TextView textView = (TextView) baseViewHolder.getView(R.id.tv_sd_filetranslate);
            if (translateDb.getIssucceed() == 1) {
                textView.setText("翻译成功");
                Drawable drawable = getContext().getDrawable(R.mipmap.icon_translate_succeed);
                // setCompoundDrawables uses the drawable's bounds as given, so the bounds are set
                // explicitly to 15dp square.
                drawable.setBounds(0, 0, ConvertUtils.dp2px(15), ConvertUtils.dp2px(15));
                textView.setCompoundDrawables(drawable, null, null, null);
            } else {
                textView.setText("翻译失败");
                Drawable drawable = getContext().getDrawable(R.mipmap.icon_translate_failed);
                drawable.setBounds(0, 0, ConvertUtils.dp2px(15), ConvertUtils.dp2px(15));
                textView.setCompoundDrawables(drawable, null, null, null);
            }
        }
        // The icon is set only for types found in App.iconMap under their lower-cased name;
        // otherwise the image view is left as it is.
        if (fileMeta.getMyFileType() != null && App.iconMap.get(fileMeta.getMyFileType().toLowerCase()) != null) {
            baseViewHolder.setImageResource(R.id.iv_file_type, App.iconMap.get(fileMeta.getMyFileType().toLowerCase()));
        }
        ProgressBar pro_uploading = baseViewHolder.getView(R.id.pro_uploading);
        ImageView ivRightSetting = baseViewHolder.getView(R.id.iv_right_setting);

        baseViewHolder.getView(R.id.fr_right_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    // In edit mode a tap toggles this row's membership.
                    if (selectedList.contains(fileMeta)) {
                        selectedList.remove(fileMeta);
                    } else {
                        selectedList.add(fileMeta);
                    }
                    // An empty selection reports select-all as false.
                    if (selectedList.size() == 0) {
                        editViewModel.toMakeselectAll(false);
                    }
                    // Counts the selectable rows: every InterFile item except cloud folders. With
                    // five file rows, one of them a cloud folder, the count is 4, and selecting
                    // the fourth file reports select-all as true.
                    int current = 0;
                    for (MultiItemEntity file : getData()) {
                        if (file instanceof InterFile) {
                            if (file instanceof CloudFile) {
                                if (!((CloudFile) file).isFolder()) {
                                    current++;
                                }
                            } else {
                                current++;
                            }
                        }
                    }
                    if (selectedList.size() == current) {
                        editViewModel.toMakeselectAll(true);
                    }
                    editViewModel.toEditList((List) selectedList);
                    notifyDataSetChanged();
                } else {
                    // Outside edit mode a new popup is built for this row and given its progress
                    // bar. It is centred when the context is PageRender_Pad and anchored at the
                    // bottom otherwise.
                    popwindowFileAction = new Popwindow_FileAction(getContext(), fileMeta);
                    popwindowFileAction.setPro_uploading(pro_uploading);
                    if (getContext() instanceof PageRender_Pad) {
                        popwindowFileAction.setPopupGravity(Gravity.CENTER);
                    } else {
                        popwindowFileAction.setPopupGravity(Gravity.BOTTOM);
                    }
                    popwindowFileAction.showPopupWindow();
                }
            }
        });
        // In edit mode the button shows the selection state. Cloud folders hide the button in both
        // modes, so they can neither be selected nor open the popup.
        if (isEdit) {
            baseViewHolder.setGone(R.id.fr_right_setting, false);
            // 设置选中
            ivRightSetting.setImageDrawable(getContext().getDrawable(selectedList.contains(fileMeta) ? R.mipmap.icon_choice : R.mipmap.icon_unselect));
            if (fileMeta instanceof CloudFile) {
                CloudFile file = (CloudFile) fileMeta;
                baseViewHolder.setGone(R.id.fr_right_setting, file.isFolder());
            } else {
                baseViewHolder.setGone(R.id.fr_right_setting, false);
            }
        } else {
            if (fileMeta instanceof CloudFile) {
                CloudFile file = (CloudFile) fileMeta;
                baseViewHolder.setGone(R.id.fr_right_setting, file.isFolder());
            } else {
                baseViewHolder.setGone(R.id.fr_right_setting, false);
            }
            // 恢复更多
            ivRightSetting.setImageDrawable(getContext().getDrawable(R.mipmap.icon_more));
        }


    }

    interface OnFolderClickListren {
        void onClickFolder(String path);
    }

}
