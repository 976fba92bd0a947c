package com.drarorel.android.cajviewer.inter;

import android.app.Activity;

import com.drarorel.android.cajviewer.bean.FileMeta;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.listener.ImplMyCloudFileUtils;
import com.drarorel.android.cajviewer.umeng.UmengUtils;
import com.drarorel.android.cajviewer.utils.DbUtils;

import java.io.File;

/**
 * 本地文件的操作
 *
 */
public class ImplSDFile extends AbsLocalAction {
    FileMeta fileMeta;

    @Override
    public void toOpenFile(Activity mActivity) {
        UmengUtils.onOpenFile(UmengUtils.SEARCHTYPE.LOCAL,fileMeta.getMyFileType());
        //打开文件
        ImplMyCloudFileUtils.getMyCloudFileUtils(fileMeta, mActivity, null, null);
        CAJManager.getInstance().openFile(mActivity, file.getAbsolutePath());
        // Runs only after openFile returns normally, so a throwing open leaves the recent list
        // unchanged.
        DbUtils.insertOrUpdateRecentFile(fileMeta.getMyFilePath(), null);
    }


    /**
     * Keeps the metadata and builds the inherited file from its path. A null path throws
     * NullPointerException here, not later on open.
     */
    public ImplSDFile(FileMeta fileMeta) {
        this.fileMeta=fileMeta;
        file=new File(fileMeta.getMyFilePath());
    }

    @Override
    public void toAiRenameFile(Activity mActivity) {

    }

    @Override
    public InterFile getFile() {
        return fileMeta;
    }
}
