/*
 * Carries out the common list actions for an item backed by a local file: sharing, deleting,
 * renaming through a dialog, and uploading to the Huawei drive. Subclasses set the file field
 * before any action runs, because each action reads it. Delete and rename keep the recent-file
 * database in step with the disk. A successful upload posts an OncloudFileLoadEvent on EventBus so
 * that cloud listings can refresh. Downloading is left empty here.
 */
package com.drarorel.android.cajviewer.inter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.event.OncloudFileLoadEvent;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.DbUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.cajviewer.utils.ViewUtils;
import com.drarorel.daynighttheme.R;
import com.drarorel.huiweiaccount.AuthAccountUtils;
import com.drarorel.huiweiaccount.HuaweiFileUtils;
import com.drarorel.huiweiaccount.OnLoadListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsLocalAction extends AbsInterAction {
    /**
     * Local file that every action works on; subclasses assign it, as ImplRecentFile does from the
     * record's stored path.
     */
    File file;
    Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void toShareFile(Activity mActivity) {
        CajFileUtils.shareFile(mActivity, file.getAbsolutePath());
    }

    @Override
    public void toDeteleFile(Activity mActivity) {
        // A missing file ends quietly, with no toast and no database change.
        if (!file.exists()) return;
        // Read before the delete, while the file is still on disk; its display name is used in the
        // success toast.
        FileMeta fileMetaByFile = FileMeta.getFileMetaByFile(file);
        if (!file.delete()) {
            ToastUtils.toast("删除失败");
            return;
        }
        // The recent-file entry is removed only after a successful delete, so a failed delete
        // leaves the list unchanged.
        DbUtils.toDeleteRecentFile(file.getAbsolutePath());
        ToastUtils.toast(fileMetaByFile.getMyFileName() + mActivity.getString(R.string.text_delete_success));
    }

    @Override
    public void toRenameFile(Activity mActivity) {
        if (file.exists() && !file.isDirectory()) {
            EditText editText = new EditText(mActivity);
            // The extension is the text after the last dot and stays fixed; the user edits only
            // the base name. Example: 'paper.v2.caj' splits into three parts, filetype is 'caj', i
            // = 12 - 3 - 1 = 8, and the field is prefilled with 'paper.v2'.
            String[] ss = file.getName().split("\\.");
            // A name without a dot has no extension to keep, so the rename is skipped without a
            // message.
            if (ss.length < 2) return;
            String filetype = ss[ss.length - 1];
            int i = file.getName().length() - filetype.length() - 1;
            if (i > file.getName().length()) {
                ToastUtils.toast("重命名失败");
                return;
            }
            editText.setText(file.getName().substring(0, i));
            ViewUtils.setEditTextInhibitInputSpaChat(editText);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            new AlertDialog.Builder(mActivity)
                    .setTitle(mActivity.getResources().getString(R.string.text_please_input_filename))
                    .setView(editText)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Whitespace-only input counts as empty and is refused with a toast;
                            // the dialog closes in either case.
                            String s = editText.getText().toString().trim();
                            if (TextUtils.isEmpty(s)) {
                                ToastUtils.toast(R.string.text_filename_cantbeempty);
                            } else {
                                // The new path stays in the same parent directory, with the
                                // original extension appended again.
                                String s1 = new File(file.getAbsoluteFile().getParentFile(), s + "." + filetype).getAbsolutePath();
                                if (CajFileUtils.renameFile(file.getAbsolutePath(), s1)) {
                                    // On success the recent-file record is moved to the new path,
                                    // along with the new full name and base name.
                                    DbUtils.UpdateRecentFile(file.getAbsolutePath(), s1, s + "." + filetype, s);
                                } else {
                                    ToastUtils.toast(R.string.text_filerename_failed);
                                }
                            }
                            dialog.dismiss();
                        }
                    }).create().show();
            // Runs after show(), so the EditText already has layout params from its place in the
            // dialog; they are cast to FrameLayout params and given 8dp margins on each side.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) editText.getLayoutParams();
            layoutParams.setMargins(ViewUtils.dp2px(mActivity, 8), ViewUtils.dp2px(mActivity, 8),
                    ViewUtils.dp2px(mActivity, 8), ViewUtils.dp2px(mActivity, 8));
            editText.setLayoutParams(layoutParams);
        } else {
            // A missing file or a directory is reported, and its recent-file entry is removed.
            ToastUtils.toast(R.string.text_file_not_exite1);
            DbUtils.toDeleteRecentFile(file.getAbsolutePath());
        }
    }

    @Override
    public void toUploadFile(Activity mActivity, View pro_uploading) {
        // Upload needs a ready drive session; without one the user is asked to log in and nothing
        // is sent.
        if (!AuthAccountUtils.isIsDriveReady()) {
            ToastUtils.toast(R.string.please_login);
            return;
        }
        // Unsupported file types are refused before any progress view is shown.
        if (CajFileUtils.isSupportedFile(file.getAbsolutePath())) {
            // pro_uploading is optional; both callbacks hide it again when it is present.
            if (pro_uploading != null)
                pro_uploading.setVisibility(View.VISIBLE);
            HuaweiFileUtils.createFile(file.getAbsolutePath(), new OnLoadListener<com.huawei.cloud.services.drive.model.File>() {
                @Override
                public void OnLoadSucceeded(com.huawei.cloud.services.drive.model.File file) {
                    if (pro_uploading != null)
                        pro_uploading.setVisibility(View.GONE);
                    ToastUtils.toast(file.getFileName() + "上传成功");
                    // Tells listeners that the cloud listing changed so that they can reload it.
                    EventBus.getDefault().post(new OncloudFileLoadEvent(true));
                }

                @Override
                public void OnLoadFailed(String s) {
                    ToastUtils.toast(TextUtils.isEmpty(s) ? "上传失败" : s);
                    if (pro_uploading != null)
                        pro_uploading.setVisibility(View.GONE);
                }
            });
        } else {
            ToastUtils.toast(R.string.text_no_support_file);
        }
    }

    /**
     * Left empty; ImplRecentFile overrides it to post a DownLoadFileAction.
     */
    @Override
    public void toDownLoadFile(Activity mActivity, ProgressBar downLoadView) {
    }
}
