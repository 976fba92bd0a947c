/*
 * Uploads a local document and its note XML file to a cloud drive, and keeps the cloud note in
 * step with the local one. toUploadFile checks privacy consent, login and file size, creates the
 * cloud document, then hands off to upXmlFile. upXmlFile copies the local note under the cloud id,
 * then either creates that note in the application data folder or updates the existing cloud copy.
 * The callbacks share cloudfile, xmlfile and lastcoludModified, which holds the cloud note's edit
 * time at the last sync. Results go to the caller's OnMyLoadListener: success carries the cloud
 * document id, and most failures carry an empty message.
 */
package com.drarorel.android.cajviewer.cajlib.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.drarorel.android.cajviewer.activity.SplashActivity;
import com.drarorel.android.cajviewer.bean.CloudFile;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.util.FileUtil;
import com.drarorel.android.cajviewer.event.DownLoadFileAction;
import com.drarorel.android.cajviewer.event.OncloudFileLoadEvent;
import com.drarorel.android.cajviewer.event.SaveFileAction;
import com.drarorel.android.cajviewer.inter.InterFile;
import com.drarorel.android.cajviewer.utils.CajFileUtils;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.android.component.listener.HuaWeiCloudFileListener;
import com.drarorel.android.component.listener.OnMyLoadListener;
import com.drarorel.daynighttheme.R;
import com.drarorel.huiweiaccount.AuthAccountUtils;
import com.drarorel.huiweiaccount.HuaweiFileCloudViewModel;
import com.drarorel.huiweiaccount.HuaweiFileUtils;
import com.drarorel.huiweiaccount.OnLoadListener;
import com.huawei.cloud.services.drive.model.File;
import com.lzy.MyLogUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImplMyCloudFileUtils extends HuaWeiCloudFileListener {

    /**
     * Cloud copy of the document; null means the document is only local. It is set by the
     * constructor, by isCloudFile when fileMeta is a CloudFile, or by a successful createFile, and
     * upXmlFile reads its id.
     */
    File cloudfile;
    /**
     * Cloud copy of the note XML; replaced by the returned file after every successful create or
     * update, so it always reflects the last write made here.
     */
    File xmlfile;
    InterFile fileMeta;
    /**
     * Edit time of the cloud note when this object last saw or wrote it; upXmlFile compares the
     * current cloud edit time against it to detect changes made elsewhere. It stays null until a
     * note file is known.
     */
    Date lastcoludModified;

    public static void  getMyCloudFileUtils(InterFile f, Activity mActivity, File pdffile1, File xmlfile1){

        new ImplMyCloudFileUtils(f, mActivity,  pdffile1,  xmlfile1);
    }
    /**
     * Null arguments leave their fields null. A non-null xmlfile1 also sets the conflict baseline
     * from its edited time.
     */
    public ImplMyCloudFileUtils(InterFile f, Activity mActivity, File pdffile1, File xmlfile1) {
        if (xmlfile1 != null) {
            this.xmlfile = xmlfile1;
            lastcoludModified = new Date(xmlfile.getEditedTime().getValue());
        }
        if (pdffile1 != null) {
            this.cloudfile = pdffile1;
        }
        this.fileMeta = f;
    }

    public File getXmlfile() {
        return xmlfile;
    }
    public void setXmlfile(File xmlfile) {
        this.xmlfile = xmlfile;
    }

    public File getCloudfile() {
        return cloudfile;
    }

    public void setCloudfile(File cloudfile) {
        this.cloudfile = cloudfile;
    }

    @Override
    public String getFileName() {
        // isCloudFile may refresh cloudfile first. Local names come from the last path segment, so
        // "/sdcard/docs/b.caj" gives "b.caj".
        if(isCloudFile()) {
            return cloudfile.getFileName();
        }else{
            return new java.io.File(fileMeta.getMyFilePath()).getName();
        }
    }

    @Override
    public boolean isCloudFile() {
        // Each call re-reads the file from a CloudFile, overwriting whatever cloudfile held
        // before, so a file assigned by createFile is replaced when fileMeta is a CloudFile.
        if( fileMeta  instanceof CloudFile){
            this.cloudfile= ((CloudFile) fileMeta).getFile();
        }
        return cloudfile!=null;
    }

    @Override
    public void toUploadFile(Activity activity, OnMyLoadListener<String> onLoadFileListener) {

        //没有同意隐私协议的，统一处理
        if(!SplashActivity.isAgressPri()){
            SplashActivity.showAlterDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            onLoadFileListener.OnLoadFailed("");
            return;
        }
        // Uploading needs both a signed-in account and a ready drive; otherwise the failure
        // message is the localized login prompt.
        if(!AuthAccountUtils.isLogined()||!AuthAccountUtils.isIsDriveReady()){
            onLoadFileListener.OnLoadFailed(activity.getResources().getString(R.string.please_login));
            return;
        }
        //新建文件和文件夹
        if(!isCloudFile()) {
            java.io.File file = new java.io.File(fileMeta.getMyFilePath());
            // Files over DIRECT_UPLOAD_MAX_SIZE are refused before any network call, with a toast
            // and the message "文件过大" (file too large).
            if (file.length()> HuaweiFileCloudViewModel.DIRECT_UPLOAD_MAX_SIZE) {
                ToastUtils.toast(R.string.text_upload_cant_20m);
                onLoadFileListener.OnLoadFailed("文件过大");
                return;
            }
            HuaweiFileUtils.createFile(fileMeta.getMyFilePath(), new OnLoadListener<File>() {
                @Override
                public void OnLoadSucceeded(File o) {
                    // Must be stored before upXmlFile runs, because upXmlFile names the note copy
                    // and reports success using cloudfile's id.
                    cloudfile=o;
                    //上传标注
                    upXmlFile(activity, onLoadFileListener);
                }
                @Override
                public void OnLoadFailed(String msg) {
                    // An empty message from the drive call is replaced with "上传失败" so the caller
                    // always gets text.
                    onLoadFileListener.OnLoadFailed(TextUtils.isEmpty(msg)?"上传失败":msg);
                }
            });
        }else {
            onLoadFileListener.OnLoadFailed("上传失败");
        }
    }
    private void upXmlFile(Activity activity,OnMyLoadListener<String> onLoadFileListener) {
        //上传标注
        java.io.File file = new java.io.File(getNoteFilePath());
        // With no local note there is nothing to sync, so success is reported with the cloud
        // document id and nothing is uploaded.
        if(!file.exists()){
            onLoadFileListener.OnLoadSucceeded(cloudfile.getId());
            return;
        }
        if (cloudfile != null) {
            // The note is copied to "<cloud id>.xml" in the CAJ note directory, e.g. id "abc"
            // gives ".../abc.xml". Any earlier copy is deleted first, and this copy is the file
            // sent to the cloud.
            java.io.File newnote = new java.io.File(CAJManager.getInstance().getNotePath()+java.io.File.separator+cloudfile.getId()+".xml");
            try {
                if(newnote.exists()){
                    newnote.delete();
                }
                CajFileUtils.copyFileUsingFileStreams(file,newnote);
                //先查询是否存在
                HuaweiFileUtils.isFileExistInApplication(cloudfile.getId(), new OnLoadListener<List<File>>() {
                    @Override
                    public void OnLoadSucceeded(List<File> o) {
                        //存在
                        if(o!=null&&o.size()>0&&!o.get(0).getDirectlyRecycled()) {
                            xmlfile=o.get(0);
                            Date newModified=new Date(xmlfile.getEditedTime().getValue());
                            SimpleDateFormat simpleDateFormatd=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            MyLogUtils.log("当前云时间："+simpleDateFormatd.format(newModified));
                            if(lastcoludModified!=null){
                                MyLogUtils.log("上次云时间："+simpleDateFormatd.format(lastcoludModified));
                            }
                            // Equal times mean nobody changed the cloud note since the last sync,
                            // so it is overwritten silently. For example, a baseline of 10:00:00
                            // and a cloud time of 10:00:00 update at once, while a cloud time of
                            // 10:05:00 opens the conflict dialog. A null baseline never equals, so
                            // it always leads to the dialog.
                            if(newModified.equals(lastcoludModified)){
                                MyLogUtils.log("云端标注在上一次同步之间没变过");
                                //云端没变过
                                HuaweiFileUtils.updateFile(xmlfile, newnote.getAbsolutePath(), new OnLoadListener<File>() {
                                    @Override
                                    public void OnLoadSucceeded(File o) {
                                        xmlfile=o;
                                        // The baseline moves to the time of our own write, so the
                                        // next sync does not mistake it for an outside change.
                                        lastcoludModified=new Date(xmlfile.getEditedTime().getValue());
                                        onLoadFileListener.OnLoadSucceeded(cloudfile.getId());
                                    }

                                    @Override
                                    public void OnLoadFailed(String msg) {
                                        onLoadFileListener.OnLoadFailed("");

                                    }
                                });
                            }else{
                                MyLogUtils.log("云端标注在上一次同步之间变过");
                                //云端变过
                                AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.text_prompt)
                                        .setMessage("标注文件发现冲突，请选择另存为本地文件或者覆盖云端文件")
                                        .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                onLoadFileListener.OnLoadFailed("");
                                                dialog.dismiss();
                                            }
                                        }).setNegativeButton("覆盖云端文件", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                HuaweiFileUtils.updateFile(xmlfile, newnote.getAbsolutePath(), new OnLoadListener<File>() {
                                                    @Override
                                                    public void OnLoadSucceeded(File o) {
                                                        xmlfile=o;
                                                        lastcoludModified=new Date(xmlfile.getEditedTime().getValue());
                                                        onLoadFileListener.OnLoadSucceeded(cloudfile.getId());

                                                    }

                                                    @Override
                                                    public void OnLoadFailed(String msg) {
                                                        onLoadFileListener.OnLoadFailed("");

                                                    }
                                                });

                                                dialog.dismiss();
                                            }
                                        }).setPositiveButton("另存为本地文件", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                activity.finish();
                                                DownLoadFileAction downLoadFileAction = new DownLoadFileAction(cloudfile.getId(), cloudfile.getFileName());
                                                downLoadFileAction.isopen = true;
                                                EventBus.getDefault().post(downLoadFileAction);
                                                onLoadFileListener.OnLoadFailed("");
                                                dialog.dismiss();
                                            }
                                        }).create();
                                dialog.show();

                            }
                        }else {
                            //不存在，在应用数据文件夹，去创建
                            HuaweiFileUtils.doUpApplicationDataFolder(newnote.getAbsolutePath(), new OnLoadListener<File>() {
                                @Override
                                public void OnLoadSucceeded(File o) {
                                    xmlfile=o;
                                    lastcoludModified=new Date(xmlfile.getEditedTime().getValue());
                                    onLoadFileListener.OnLoadSucceeded(cloudfile.getId());
                                }
                                @Override
                                public void OnLoadFailed(String msg) {
                                    onLoadFileListener.OnLoadFailed("");

                                }
                            });
                        }
                    }

                    @Override
                    public void OnLoadFailed(String msg) {
                        onLoadFileListener.OnLoadFailed("");
                    }
                });
            } catch (IOException e) {
                // The listener is told of the failure and the IOException is logged.
                onLoadFileListener.OnLoadFailed("");
                MyLogUtils.log("" + e.getMessage());
            }
        } else {
            // Reached when a local note exists but cloudfile is null. "删除缓存" (delete cache) posts
            // OncloudFileLoadEvent(true) and closes the activity without calling the listener.
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.text_prompt)
                    .setMessage(R.string.text_no_cloud_file_3)
                    .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onLoadFileListener.OnLoadFailed("");
                            dialog.dismiss();
                        }
                    }).setNegativeButton("删除缓存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBus.getDefault().post(new OncloudFileLoadEvent(true));
                            activity.finish();
                        }
                    }).setPositiveButton("另存为到本地", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                            DownLoadFileAction downLoadFileAction = new DownLoadFileAction(cloudfile.getId(), cloudfile.getFileName());
                            downLoadFileAction.isopen = true;
                            EventBus.getDefault().post(downLoadFileAction);

                            onLoadFileListener.OnLoadFailed("");
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        }
    }

    /**
     *  判断是否需要同步到云端
     */
    @Override
    public boolean isNeedUpNoteFile() {
        if(cloudfile==null){
            return true;
        }
        if(xmlfile==null){
            boolean exists = new java.io.File(fileMeta.getMyNoteFilePath()).exists();
            if(exists){
                return true;
            }else{
                return false;
            }
        } else {
            Date cloudnoteModified=new Date(xmlfile.getEditedTime().getValue());
            Date localNoteModified=FileUtil.getlastContentChangeDate(fileMeta.getMyNoteFilePath());
            FileUtil.getFileLastChangeDate(fileMeta.getMyNoteFilePath());
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if(localNoteModified==null){
                return false;
            }
            String fomart1 = simpleDateFormat.format(localNoteModified);
            String format = simpleDateFormat.format(cloudnoteModified);
            MyLogUtils.log("本地文件路径："+fileMeta.getMyNoteFilePath());
            MyLogUtils.log("标注最后修改时间："+fomart1);
            MyLogUtils.log("云标注最后修改时间："+format);
            return cloudnoteModified.compareTo(localNoteModified) < 0;
        }
    }

    /**
     * cloudfile must be non-null here, since its id is read directly. A recycled document or a
     * failed metadata lookup leads to the no-cloud-file dialog instead of a note upload.
     */
    @Override
    public void toUploadNoteFile(Activity activity, OnMyLoadListener<String> onLoadFileListener) {
        HuaweiFileUtils.getFileMetadata(cloudfile.getId(), new OnLoadListener<File>() {
            @Override
            public void OnLoadSucceeded(File o) {
                if (o.getDirectlyRecycled()) {
                    showNoCloudFiledialog(activity, onLoadFileListener);
                } else {
                    upXmlFile(activity, onLoadFileListener);
                }
            }

            @Override
            public void OnLoadFailed(String msg) {
                showNoCloudFiledialog(activity, onLoadFileListener);

            }
        });
    }
    private void showNoCloudFiledialog(Activity activity, OnMyLoadListener<String> onLoadFileListener) {
        // Posted as soon as the dialog opens and again if the cache is deleted, so listeners hear
        // of the missing cloud file even if the user cancels.
        EventBus.getDefault().post(new OncloudFileLoadEvent(true));
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(R.string.text_prompt)
                .setMessage(R.string.text_no_cloud_file_3)
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onLoadFileListener.OnLoadFailed("");
                        dialog.dismiss();
                    }
                }).setNegativeButton("删除缓存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new OncloudFileLoadEvent(true));
                        activity.finish();
                    }
                }).setPositiveButton("另存为到本地", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                        // Unlike the save choice in upXmlFile, this posts a SaveFileAction built
                        // from the cloud name and the local path, and it never calls the listener.
                        SaveFileAction saveFileAction = new SaveFileAction(cloudfile.getFileName(), fileMeta.getMyFilePath());
                        EventBus.getDefault().post(saveFileAction);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    @Override
    public String getFilePath() {
        return fileMeta.getMyFilePath();
    }

    @Override
    public String getNoteFilePath() {
        return fileMeta.getMyNoteFilePath();
    }
}
