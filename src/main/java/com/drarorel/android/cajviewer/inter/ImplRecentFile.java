/*
 * Adapts a recent-file record to the local action set by pointing the inherited file at the
 * record's stored path. Deleting removes only the record from the recent list and leaves the file
 * on disk. Opening branches on whether the record came from the cloud. Cloud records fetch drive
 * metadata again and hand off to a CloudFile's interaction. Local records rebuild a FileMeta and
 * use its interaction, or offer to drop the record when the file is gone. Downloading posts a
 * DownLoadFileAction with the stored drive id.
 */
package com.drarorel.android.cajviewer.inter;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.drarorel.android.cajviewer.bean.CloudFile;
import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.bean.RecentFileMeta;
import com.drarorel.android.cajviewer.event.DownLoadFileAction;
import com.drarorel.android.cajviewer.fragment.RecentFileListFragment;
import com.drarorel.android.cajviewer.utils.DbUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.daynighttheme.R;
import com.drarorel.huiweiaccount.HuaweiFileUtils;
import com.drarorel.huiweiaccount.OnLoadListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ImplRecentFile extends AbsLocalAction {
    RecentFileMeta recentFileMeta;

    public ImplRecentFile(RecentFileMeta recentFileMeta) {
        this.recentFileMeta = recentFileMeta;
        // Sets the file field that each inherited AbsLocalAction method reads.
        this.file = new File(recentFileMeta.getMyFilePath());
    }

    @Override
    public InterFile getFile() {
        return recentFileMeta;
    }

    @Override
    public void toDeteleFile(Activity mActivity) {
        // Replaces the disk delete: only the recent-list entry is removed.
        DbUtils.toDeleteRecentFile(file.getAbsolutePath());
        ToastUtils.toast(recentFileMeta.getMyFileName() + mActivity.getString(R.string.text_delete_success1));
    }

    @Override
    public void toDownLoadFile(Activity mActivity, ProgressBar downLoadView) {
        EventBus.getDefault().post(new DownLoadFileAction(recentFileMeta.getFileid(), recentFileMeta.getMyFileName()));
    }

    @Override
    public void toOpenFile(Activity activity) {
        // getIscloudfile equal to 1 marks a record from the drive; any other value takes the local
        // path.
        if (recentFileMeta.getIscloudfile()==1) {
            HuaweiFileUtils.getFileMetadata(recentFileMeta.getFileid(), new OnLoadListener<com.huawei.cloud.services.drive.model.File>() {
                @Override
                public void OnLoadSucceeded(com.huawei.cloud.services.drive.model.File file) {
                    // A recycled file and a failed metadata request both show the not-found dialog
                    // through RecentFileListFragment.
                    if (file.getDirectlyRecycled()) {
                        RecentFileListFragment.shownofiledialog(recentFileMeta.getFileid(),activity);
                    } else {
                        // Wraps the fresh metadata so that the open goes through the cloud path,
                        // including the note comparison.
                        CloudFile file1 = new CloudFile(file);
                        file1.getMyInteraction().toOpenFile(activity);
                    }
                }

                @Override
                public void OnLoadFailed(String s) {
                    RecentFileListFragment.shownofiledialog(recentFileMeta.getFileid(),activity);
                }
            });
        } else {
            FileMeta fileMetaByFile = FileMeta.getFileMetaByFile(new File(recentFileMeta.getMyFilePath()));
            // A null FileMeta ends the open with no message.
            if (fileMetaByFile == null) return;
            if (new File(recentFileMeta.getMyFilePath()).exists()) {
                fileMetaByFile.getMyInteraction().toOpenFile(activity);
            }else {
                new AlertDialog.Builder(activity)
                        .setIcon(com.drarorel.android.cajviewer.R.mipmap.logo)
                        .setTitle(R.string.text_prompt)
                        .setMessage(R.string.text_file_not_exite)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming removes the stale record; cancelling keeps it.
                                DbUtils.toDeleteRecentFile(recentFileMeta.getMyFilePath());
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        }
    }
    @Override
    public void toAiRenameFile(Activity mActivity) {
    }
}
