package com.drarorel.android.cajviewer.inter;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 抽象文件操作（比如删除，重命名)
 *
 */
public interface InterAction {
    /**
     * Each file kind implements all actions. Kinds that lack an action leave its body empty.
     */
    void toShareFile(Activity mActivity);//分享
    void toOpenFile(Activity mActivity);//打开
    void toDeteleFile(Activity mActivity);//删除
    void toRenameFile(Activity mActivity);//重命名
    void toAiRenameFile(Activity mActivity);//AI命名
    void toDownLoadFile(Activity mActivity, ProgressBar down);//下载
    void toUploadFile(Activity mActivity, View work);//上传
    void toReTry(Activity mActivity);//重试
    void toSavePdf(Activity mActivity);//导出PDF
    void toSaveTxt(Activity mActivity);//导出TXT
    /**
     * Returns the file this action set operates on.
     */
    InterFile getFile();
}
