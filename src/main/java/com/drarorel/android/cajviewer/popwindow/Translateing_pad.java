/*
 * Tablet popup that shows the open document's name and the progress of translating it, receiving
 * InterTranslateing callbacks. The constructor builds the view and calls beginToTranslate with the
 * current file name. Progress callbacks update the bar and the percentage text, success closes the
 * popup and passes the result path to the current Fragment_Caj, and failure just closes it. Every
 * callback acts only while the static isshowing flag is true, and the dismiss listener clears that
 * flag.
 */
package com.drarorel.android.cajviewer.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.pageview.Fragment_Caj;
import com.drarorel.android.cajviewer.activity.PageRender_Pad;
import com.drarorel.android.cajviewer.inter.InterTranslateing;
import com.drarorel.android.component.listener.HuaWeiCloudFileListener;

public class Translateing_pad extends PopupWindow implements InterTranslateing {
    private final TextView tv_filepro;
    private final ProgressBar pro_popwindow_cloud_space;

    private Activity mActivity;
    WebView mWebView;
    /**
     * Static, so shared by all instances; it is cleared here on dismiss, while setting it to true
     * is left to whatever shows the popup.
     */
    public static boolean isshowing = false;//判断该对话框是否正在显示
    public Translateing_pad(Context mContext) {
        // The context must be an Activity, and onTranslateSucceed further casts it to
        // PageRender_Pad.
        mActivity = (Activity) mContext;
        View mViewRoot = LayoutInflater.from(mContext).inflate(R.layout.cajviewer_popwindow_layout_translateing, null);
        setContentView(mViewRoot);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The width comes from a dimension resource, while the height wraps the content.
        setWidth((int) mContext.getResources().getDimension(com.drarorel.daynighttheme.R.dimen.readpager_pad_tranlateing_w));
        TextView tv_filename = mViewRoot.findViewById(R.id.tv_filename);
        View iv_close = mViewRoot.findViewById(R.id.iv_left_search_close);
        iv_close.setOnClickListener(new View.OnClickListener() {//点击取消按钮关闭弹框
            @Override
            public void onClick(View view) {
                Translateing_pad.this.dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {//dissmiss接口
                isshowing = false;
            }
        });

        // A document must already be open, since the current handle is dereferenced here without a
        // check.
        tv_filename.setText(CAJReaderManager.Instance().getCurOpenedHandle().getName());
        tv_filepro = mViewRoot.findViewById(R.id.tv_filepro);
        pro_popwindow_cloud_space = mViewRoot.findViewById(R.id.pro_popwindow_cloud_space);
        // Translation starts only after the progress views are bound, so progress callbacks find
        // them set.
        beginToTranslate(CAJReaderManager.Instance().getCurOpenedHandle().getFileName());
    }

    @Override
    public String getFileShowName() {
        return HuaWeiCloudFileListener.getInstance().getFileName();
    }

    @Override
    public void onTranslateSucceed(String path) {
        if (Translateing_pad.isshowing) {
            // Dismissing and the fragment update are posted to the UI thread, because view
            // operations must run there.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Translateing_pad.this.dismiss();
                    // The result is shown only if the current fragment is a Fragment_Caj;
                    // otherwise the popup just closes and the path is dropped. The display name
                    // comes from the activity intent's "filename" extra.
                    if (((PageRender_Pad) mActivity).getCurrentFragment() instanceof Fragment_Caj) {
                        ((Fragment_Caj) ((PageRender_Pad) mActivity).getCurrentFragment()).showTranslate(path, mActivity.getIntent().getStringExtra("filename"));
                    }
                }
            });
        }
    }

    @Override
    public void onbeginGoNetTranslate() {

    }

    @Override
    public void onTranslateing(int pre) {
        if (Translateing_pad.isshowing) {
            // pre is a percentage; for example, 42 sets the bar to 42 and the text to "42%".
            pro_popwindow_cloud_space.setProgress(pre);
            tv_filepro.setText(pre + "%");
        }
    }

    @Override
    public void onTranslatefailed() {
        if (Translateing_pad.isshowing) {
            dismiss();
        }
    }

    @Override
    public int getmPageCount() {
        // The page count is read from the currently opened handle each time this is called.
        return CAJReaderManager.Instance().getCurOpenedHandle().GetPageCount();
    }
}
