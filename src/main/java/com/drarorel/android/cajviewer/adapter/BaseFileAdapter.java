/*
 * Binds rows of a file list that can hold local files, cloud files, recent files and translation
 * records, all reached through InterFile. Each row shows a name, a size and time line and a type
 * icon, plus extra parts chosen by the concrete class. A right-side button has two jobs: in edit
 * mode it toggles the row in selectedList and reports that list to editViewModel, and otherwise it
 * opens a file-action popup. setEdit and setSelectAll reset the selection and rebind every row, so
 * the check marks always follow selectedList.
 */
package com.drarorel.android.cajviewer.adapter;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.bean.CloudFile;
import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.bean.RecentFileMeta;
import com.drarorel.android.cajviewer.bean.TranslateDb;
import com.drarorel.android.cajviewer.inter.InterFile;
import com.drarorel.android.cajviewer.popwindow.Popwindow_FileAction;
import com.drarorel.android.cajviewer.viewmodel.FileEditViewModel;

import java.util.ArrayList;
import java.util.List;

public class BaseFileAdapter<T extends InterFile> extends BaseQuickAdapter<T, BaseViewHolder> {
    boolean isEdit = false;
    /**
     * Rows picked in edit mode; membership is tested with contains and remove, so it depends on
     * the items' equals.
     */
    List<InterFile> selectedList = new ArrayList<>();
    FileEditViewModel editViewModel;

    Popwindow_FileAction popwindowFileAction;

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
     * Entering or leaving edit mode always empties the selection.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        selectedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Does nothing outside edit mode; true selects every current data item, and false empties the
     * selection.
     */
    public void setSelectAll(boolean isSelectAll) {
        if (isEdit) {
            selectedList.clear();
            if (isSelectAll) {
                for (T file : getData()) {
                    selectedList.add(file);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see later toggles.
     */
    public List<InterFile> getSelectedList() {
        return selectedList;
    }

    /**
     * Replaces the list the rows read from, without rebinding.
     */
    public void setSelectedList(List<InterFile> selectedList) {
        this.selectedList = selectedList;
    }

    public BaseFileAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InterFile fileMeta) {
        baseViewHolder.setText(R.id.tv_sd_filename, fileMeta.getMyFileName());
        if (fileMeta instanceof FileMeta) {
            // setGone with true hides the view and false shows it, so the cloud mark stays hidden
            // for local files and cloud-list rows.
            baseViewHolder.setGone(R.id.iv_is_cloud, true);
            baseViewHolder.setText(R.id.tv_sd_filetime, fileMeta.getMyFileLength() + " · " + fileMeta.getMyFileTime());
        } else if (fileMeta instanceof CloudFile) {
            baseViewHolder.setGone(R.id.iv_is_cloud, true);
            // Folders show an empty size and time line.
            if (((CloudFile) fileMeta).isFolder()) {
                baseViewHolder.setText(R.id.tv_sd_filetime, "");
            } else {
                baseViewHolder.setText(R.id.tv_sd_filetime, fileMeta.getMyFileLength() + " · " + fileMeta.getMyFileTime());
            }
        } else if (fileMeta instanceof RecentFileMeta) {
            baseViewHolder.setText(R.id.tv_sd_filetime, fileMeta.getMyFileLength() + " · " + fileMeta.getMyFileTime());
            // The cloud mark appears only for recent files whose iscloudfile is 1.
            if (((RecentFileMeta) fileMeta).getIscloudfile() == 1) {
                baseViewHolder.setGone(R.id.iv_is_cloud, false);
            } else baseViewHolder.setGone(R.id.iv_is_cloud, true);
        } else if (fileMeta instanceof TranslateDb) {
            TranslateDb translateDb = (TranslateDb) fileMeta;
            baseViewHolder.setText(R.id.tv_sd_filetime, fileMeta.getMyFileTime());
            baseViewHolder.setGone(R.id.tv_sd_filetranslate, false);
            TextView textView = baseViewHolder.getView(R.id.tv_sd_filetranslate);
            // An issucceed value of 1 counts as success, and any other value is shown as failed.
            if (translateDb.getIssucceed() == 1) {
                textView.setText("翻译成功");

                Drawable drawable = getContext().getDrawable(R.mipmap.icon_translate_succeed);
                // setCompoundDrawables draws with the drawable's own bounds, so a 15 dp square is
                // set first.
                drawable.setBounds(0, 0, ConvertUtils.dp2px(15), ConvertUtils.dp2px(15));
                textView.setCompoundDrawables(drawable, null, null, null);
            } else {
                textView.setText("翻译失败");
                Drawable drawable = getContext().getDrawable(R.mipmap.icon_translate_failed);
                drawable.setBounds(0, 0, ConvertUtils.dp2px(15), ConvertUtils.dp2px(15));
                textView.setCompoundDrawables(drawable, null, null, null);
            }

        }
        // The type icon is set only when App.iconMap has an entry for this file type.
        if (App.iconMap.get(fileMeta.getMyFileType()) != null) {
            baseViewHolder.setImageResource(R.id.iv_file_type, App.iconMap.get(fileMeta.getMyFileType()));
        }
        ProgressBar pro_uploading = baseViewHolder.getView(R.id.pro_uploading);
        ImageView settingIcon = baseViewHolder.getView(R.id.iv_right_setting);
        baseViewHolder.getView(R.id.fr_right_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // editViewModel must be set before the first click in edit mode, since every
                // toggle reports to it.
                if (isEdit) {
                    if (selectedList.contains(fileMeta))
                        selectedList.remove(fileMeta);
                    else selectedList.add(fileMeta);
                    editViewModel.toEditList(selectedList);
                    notifyDataSetChanged();
                } else {
                    // A new popup is built per click and given this row's progress bar.
                    popwindowFileAction = new Popwindow_FileAction(getContext(), fileMeta);
                    popwindowFileAction.setPro_uploading(pro_uploading);
                    popwindowFileAction.setPopupGravity(Gravity.BOTTOM);
                    popwindowFileAction.showPopupWindow();
                }
            }
        });
        // In edit mode every row shows the button as a check box. Outside edit mode, cloud folders
        // hide the button and all other rows show the more icon.
        if (isEdit) {
            baseViewHolder.setGone(R.id.fr_right_setting, false);
            settingIcon.setImageDrawable(getContext().getDrawable(selectedList.contains(fileMeta) ? R.mipmap.icon_choice : R.mipmap.icon_unselect));
        } else {
            if (fileMeta instanceof CloudFile) {
                CloudFile cloudFile = (CloudFile) fileMeta;
                baseViewHolder.setGone(R.id.fr_right_setting, cloudFile.isFolder());
            } else {
                baseViewHolder.setGone(R.id.fr_right_setting, false);
            }
            settingIcon.setImageDrawable(getContext().getDrawable(R.mipmap.icon_more));
        }
    }

}
