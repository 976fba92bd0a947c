/*
 * Carries out the list actions for one Huawei drive item wrapped in a CloudFile. Opening a folder
 * starts HuaWeiFileCloudActivity for that folder. Opening a document downloads it to its local
 * path if it is absent, looks for a matching note XML in the drive's application data, chooses
 * between the local and cloud note by comparing timestamps, and then opens the document through
 * CAJManager. Sharing always downloads first, then copies the download into the share directory.
 * The ProgressDialog field is created during the download step and dismissed in the open, share
 * and failure steps.
 */
package com.drarorel.android.cajviewer.inter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.FileUtils;
import com.drarorel.android.cajviewer.activity.HuaWeiFileCloudActivity;
import com.drarorel.android.cajviewer.bean.CloudFile;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.listener.ImplMyCloudFileUtils;
import com.drarorel.android.cajviewer.cajlib.util.FileUtil;
import com.drarorel.android.cajviewer.event.DownLoadFileAction;
import com.drarorel.android.cajviewer.event.OncloudFileLoadEvent;
import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.DbUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.daynighttheme.R;
import com.drarorel.huiweiaccount.DownLoadRunable;
import com.drarorel.huiweiaccount.HuaweiFileCloudViewModel;
import com.drarorel.huiweiaccount.HuaweiFileUtils;
import com.drarorel.huiweiaccount.OnLoadListener;
import com.huawei.cloud.services.drive.model.File;
import com.lzy.MyLogUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImplCloudFile extends AbsInterAction {
    /**
     * Drive item that every action targets, set once in the constructor.
     */
    CloudFile cloudFile;
    /**
     * Posts the open and failure UI steps to the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    ProgressDialog dialog;

    @Override
    public InterFile getFile() {
        return cloudFile;
    }

    public ImplCloudFile(CloudFile recentFileMeta) {
        this.cloudFile = recentFileMeta;
    }

    @Override
    public void toAiRenameFile(Activity mActivity) {

    }

    @Override
    public void toUploadFile(Activity mActivity, View uploadView) {
    }

    @Override
    public void toDownLoadFile(Activity mActivity, ProgressBar downLoadView) {
        // Fetches fresh metadata first, so a file removed from the drive since the list was loaded
        // is caught before any download starts.
        HuaweiFileUtils.getFileMetadata(cloudFile.getFile().getId(), new OnLoadListener<com.huawei.cloud.services.drive.model.File>() {
            @Override
            public void OnLoadSucceeded(File file) {
                // A directly recycled file counts as gone: a notice is shown and a list refresh is
                // posted.
                if (file.getDirectlyRecycled()) {
                    new AlertDialog.Builder(mActivity)
                            .setMessage(R.string.text_no_cloud_file)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                    EventBus.getDefault().post(new OncloudFileLoadEvent(true));
                } else {
                    // Files above DIRECT_DOWNLOAD_MAX_SIZE are refused with a toast; smaller ones
                    // are handed off by posting a DownLoadFileAction with the id and display name.
                    if (file.getSize() > HuaweiFileCloudViewModel.DIRECT_DOWNLOAD_MAX_SIZE) {
                        ToastUtils.toast(R.string.text_download_cant_20m);
                    } else {
                        EventBus.getDefault().post(new DownLoadFileAction(cloudFile.getFile().getId(), cloudFile.getMyFileName()));
                    }
                }
            }

            @Override
            public void OnLoadFailed(String s) {

                // A failed metadata request is treated like a missing file: the list is refreshed
                // and the same notice is shown.
                EventBus.getDefault().post(new OncloudFileLoadEvent(true));
                new AlertDialog.Builder(mActivity)
                        .setMessage(R.string.text_no_cloud_file)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        });
    }

    @Override
    public void toRenameFile(Activity mActivity) {

    }

    @Override
    public void toDeteleFile(Activity mActivity) {
        // Folders are not deleted here; the call returns without feedback.
        if (cloudFile.isFolder())
            return;
        HuaweiFileUtils.deleteFile(cloudFile.getFile().getId(), new OnLoadListener<Boolean>() {
            @Override
            public void OnLoadSucceeded(Boolean aBoolean) {
                // The drive can answer without error and still report false, which gets the same
                // failure toast as OnLoadFailed.
                if (aBoolean) {
                    // Only a confirmed delete refreshes the list.
                    EventBus.getDefault().post(new OncloudFileLoadEvent(true));
                    ToastUtils.toast(cloudFile.getMyFileName() + mActivity.getString(R.string.text_delete_success));
                } else {
                    ToastUtils.toast(cloudFile.getMyFileName() + mActivity.getString(R.string.text_delete_failed));
                }
            }

            @Override
            public void OnLoadFailed(String s) {
                ToastUtils.toast(cloudFile.getMyFileName() + mActivity.getString(R.string.text_delete_failed));
            }

        });
    }

    @Override
    public void toOpenFile(Activity mActivity) {
        // Folders are recognised by this drive mime type and opened as a new listing, with the
        // item's id as parent and its name as title.
        if (cloudFile.getFile().getMimeType().equals("application/vnd.huawei-apps.folder")) {
            Intent intent = new Intent(mActivity, HuaWeiFileCloudActivity.class);
            intent.putExtra("PARENTFILEID", cloudFile.getFile().getId());
            intent.putExtra("INTENT_TITLE", cloudFile.getFile().getFileName());
            mActivity.startActivity(intent);
        } else {
            UmengUtils.onOpenFile(UmengUtils.SEARCHTYPE.HUAWEIYUN, cloudFile.getMyFileType());
            // getMyFilePath is the local download location. An existing copy there is opened
            // directly; otherwise the file is downloaded first and opened from the download
            // callback.
            String mySharePath = cloudFile.getMyFilePath();
            MyLogUtils.log("pdf下载路径：" + mySharePath);
            java.io.File myFile = new java.io.File(mySharePath);
            if (myFile.exists()) {
                MyLogUtils.log("pdf文件存在：" + mySharePath);
                toOpenFile(mActivity, mySharePath, cloudFile, false);
            } else {
                todownloadPDFFile(mActivity, mySharePath, cloudFile, false);
            }
        }
    }

    @Override
    public void toShareFile(Activity mActivity) {
        // Sharing downloads into the same path even when a copy already exists, then continues in
        // toOpenFile with isshare set to true.
        String mySharePath = cloudFile.getMyFilePath();
        todownloadPDFFile(mActivity, mySharePath, cloudFile, true);
    }

    /**
     * Second stage after a download or a local hit. With isshare set, it copies path into
     * CAJManager's share directory under the display name and shares that copy. Otherwise it
     * settles which note XML to use before opening.
     */
    private void toOpenFile(Activity mActivity, String path, CloudFile cloudFile, boolean isshare) {

        if (isshare) {
            if (dialog != null)
                dialog.dismiss();
            java.io.File shareFile = new java.io.File(CAJManager.getInstance().getSharePath() + java.io.File.separator + cloudFile.getMyFileName());
            FileUtils.copy(path, shareFile.getAbsolutePath());
            CajFileUtils.shareFile(mActivity, shareFile.getAbsolutePath());
        } else {
            java.io.File localNoteFile = new java.io.File(cloudFile.getMyNoteFilePath());
            MyLogUtils.log("需要的本地标注文件名字" + localNoteFile);
            // Asks the drive's application data for note files tied to this item's id; only the
            // first match is used.
            HuaweiFileUtils.isFileExistInApplication(cloudFile.getFile().getId(), new OnLoadListener<List<File>>() {
                @Override
                public void OnLoadSucceeded(List<File> files) {
                    if (files.size() > 0) {
                        com.huawei.cloud.services.drive.model.File file = files.get(0);
                        MyLogUtils.log("云端标注文件存在" + file.getFileName());
                        // date is the cloud note's edit time. It is compared below with the local
                        // note's content-change date and file-change date. The local note is kept
                        // when a local date is later; otherwise the cloud note is downloaded.
                        Date date = new Date(file.getEditedTime().getValue());
                        if (localNoteFile.exists()) {
                            MyLogUtils.log("本地标注文件存在" + localNoteFile.getAbsolutePath());
                            Date lastContentChangeDate = FileUtil.getlastContentChangeDate(localNoteFile.getAbsolutePath());
                            Date fileLastChangeDate = FileUtil.getFileLastChangeDate(localNoteFile.getAbsolutePath());
                            // When getlastContentChangeDate returns null, only the file-change
                            // date decides. Example: cloud note edited at 10:00 and local file
                            // changed at 10:05 make compareTo negative, so the local note is kept.
                            if (lastContentChangeDate == null) {
                                if (date.compareTo(fileLastChangeDate) < 0) {
                                    MyLogUtils.log("服务器是新的但是下载了该标注文件" + localNoteFile.getAbsolutePath());
                                    toOpenPdfFile(mActivity, path, file);
                                } else {
                                    MyLogUtils.log("服务器标注文件是新的" + localNoteFile.getAbsolutePath());
                                    todownloadXmlFile(mActivity, path, cloudFile.getMyCloudNoteFileDownLoadPath(), file);
                                }
                            } else {
                                // A local content edit newer than the cloud note keeps the local
                                // note.
                                if (date.compareTo(lastContentChangeDate) < 0) {
                                    MyLogUtils.log("本地标注文件是新的" + localNoteFile.getAbsolutePath());
                                    toOpenPdfFile(mActivity, path, file);
                                } else if (date.compareTo(fileLastChangeDate) < 0) {
                                    MyLogUtils.log("服务器是新的但是下载了该标注文件" + localNoteFile.getAbsolutePath());
                                    toOpenPdfFile(mActivity, path, file);
                                } else {
                                    MyLogUtils.log("服务器标注文件是新的" + localNoteFile.getAbsolutePath());
                                    todownloadXmlFile(mActivity, path, cloudFile.getMyCloudNoteFileDownLoadPath(), file);
                                }
                            }
                        } else {
                            // A cloud note exists but there is no local one, so it is downloaded.
                            todownloadXmlFile(mActivity, path, cloudFile.getMyCloudNoteFileDownLoadPath(), file);
                        }
                    } else {
                        MyLogUtils.log("云端标注文件不存在" + cloudFile.getFile().getId() + ".xml");
                        // Without a cloud note, the document opens with a null note file.
                        toOpenPdfFile(mActivity, path, null);
                    }
                }

                @Override
                public void OnLoadFailed(String s) {
                    // A failed lookup also opens the document without a cloud note instead of
                    // stopping.
                    toOpenPdfFile(mActivity, path, null);
                }
            });
        }
    }

    /**
     * Final step of every open path.
     */
    private void toOpenPdfFile(Activity mActivity, String pdfpath, File xmlcloudFile) {
        MyLogUtils.log("最终打开文件：" + pdfpath);
        // Dismissing the dialog and opening the viewer are posted to the main thread; the
        // recent-file update below is not posted and runs on the calling thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null)
                    dialog.dismiss();
                // ImplMyCloudFileUtils receives the cloud file and its note file before the viewer
                // opens; xmlcloudFile is null when no cloud note was found.
                ImplMyCloudFileUtils.getMyCloudFileUtils(cloudFile, mActivity, null, xmlcloudFile);
                CAJManager.getInstance().openFile(mActivity, pdfpath);
            }
        });
        // Records the document in the recent-file list together with its drive metadata.
        DbUtils.insertOrUpdateRecentFile(pdfpath, cloudFile.getFile());
    }

    /**
     * Downloads the cloud note to xmlpath, copies it to the note directory named after the
     * document file, then opens the document.
     */
    private void todownloadXmlFile(Activity mActivity, String pdfpath, String xmlpath, File xmlcloudFile) {
        // Any earlier copy at xmlpath is removed before the download writes a new one.
        if (new java.io.File(xmlpath).exists()) {
            new java.io.File(xmlpath).delete();
        }
        HuaweiFileUtils.doDownLoadApplicationDataByFileID(xmlcloudFile.getId(), xmlpath, new OnLoadListener<Boolean>() {
            @Override
            public void OnLoadSucceeded(Boolean aBoolean) {
                MyLogUtils.log("下载成功云标注文件" + xmlpath);
                // The copy keeps the document's full file name, extension included. Example:
                // pdfpath /x/paper.pdf gives paper.pdf.xml in CAJManager's note directory.
                String nowNoteFilePath = CAJManager.getInstance().getNotePath() + java.io.File.separator + new java.io.File(pdfpath).getName() + ".xml";
                try {
                    MyLogUtils.log("复制一份以pdf文件名结尾的note文件：" + nowNoteFilePath);
                    CajFileUtils.copyFileUsingFileStreams(new java.io.File(xmlpath), new java.io.File(nowNoteFilePath));
                    toOpenPdfFile(mActivity, pdfpath, xmlcloudFile);
                } catch (IOException e) {
                    // A failed copy is rethrown unchecked, so the document is not opened on this
                    // path.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void OnLoadFailed(String s) {
                MyLogUtils.log("下载失败云标注文件" + xmlpath);
                // If the note download fails, the document still opens without a note.
                toOpenPdfFile(mActivity, pdfpath, null);
            }
        });
    }

    /**
     * Downloads the document from the drive to path and continues in toOpenFile with the same
     * isshare flag.
     */
    private void todownloadPDFFile(Activity mActivity, String path, CloudFile cloudFile, boolean isshare) {
        try {
            MyLogUtils.log("下载pdf文件" + path);
            // The loading dialog is built on the UI thread and stored in the shared field so that
            // later steps can dismiss it.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = new ProgressDialog(mActivity);
                    dialog.setMessage(mActivity.getString(R.string.text_is_loading));
                    dialog.show();
                }
            });
            // new FileOutputStream(path) creates or truncates the target before the download
            // starts; if it cannot be opened, the FileNotFoundException is rethrown unchecked.
            HuaweiFileUtils.downLoadFile(cloudFile.getFile().getId(), new FileOutputStream(path), new DownLoadRunable() {
                @Override
                public void onStartDownLoad() {
                }

                @Override
                public void onDownLoading(double process) {

                }

                @Override
                public void onDownLoadSuceeded() {
                    toOpenFile(mActivity, path, cloudFile, isshare);
                }

                @Override
                public void onDownLoadFailed() {
                    // A failed download deletes the partial file, so a later open does not find it
                    // and treat it as an existing copy.
                    new java.io.File(path).delete();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog != null)
                                dialog.dismiss();
                            ToastUtils.toast("下载失败");
                        }
                    });
                }
            });
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
