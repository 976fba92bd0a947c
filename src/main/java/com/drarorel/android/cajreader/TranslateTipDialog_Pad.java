/*
 * Shows a confirmation dialog before translating the document that is currently open. When built,
 * it reads the name, size, page count and file type from CAJReaderManager's current handle, so a
 * document must already be open whenever any constructor runs. The confirm button forwards the
 * document path and page count to TranslateListener. It casts the context to Activity and consults
 * the IUController, which only the two-argument constructor taking a controller supplies.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.android.cajreader.inteface.IUController;
import com.drarorel.android.component.HomeFragmentManager;
import com.drarorel.android.component.listener.TranslateListener;

import java.io.File;

/**
 * Pad文件翻译提示
 */

public class TranslateTipDialog_Pad extends Dialog {
    Context context;
    IUController iuController;

    /**
     * Binary units of 1024, 1024² and 1024³ bytes, used by getFileCloudSize.
     */
    private final static Long K_SIZE = 1024L;
    private final static Long M_SIZE = K_SIZE * 1024L;
    private final static Long G_SIZE = M_SIZE * 1024L;

    public TranslateTipDialog_Pad(Context context, IUController iuController) {
        super(context);
        this.iuController = iuController;
        this.context = context;
        init();
    }

    public TranslateTipDialog_Pad(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected TranslateTipDialog_Pad(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.cajviewer_dialog_layout_translate);

        TextView tv_info = (TextView) findViewById(R.id.tv_info);
        // File.length() returns 0 for a file that does not exist, which shows as 0B; the page
        // count follows with a literal 页 suffix.
        tv_info.setText(getFileCloudSize(new File(CAJReaderManager.Instance().getCurOpenedHandle().getFileName()).length
                ()) + "  " + CAJReaderManager.Instance().getCurOpenedHandle().GetPageCount() + "页");
        TextView tv_filename = (TextView) findViewById(R.id.tv_filename);
        tv_filename.setText(CAJReaderManager.Instance().getCurOpenedHandle().getName());
        TextView tv_cannelButton = (TextView) findViewById(R.id.tv_cannel);
        tv_cannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tv_sureButton = (TextView) findViewById(R.id.tv_sure);
        tv_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog closes even when translation turns out not to be
                // allowed.
                dismiss();

                // Three checks must all pass: translation enabled, permitted for this activity,
                // and allowed by the controller. Otherwise the tap only closes the dialog.
                if (TranslateListener.isEnable() && TranslateListener.getInstance().canTranslateFile((Activity)
                        context)) {
                    if (iuController.canTranslateFile()) {
                        TranslateListener.getInstance().toTranslateFile(CAJReaderManager.Instance().getCurOpenedHandle
                                        ().getPathName(),
                                iuController.getmPageCount(), (Activity) context);
                    }
                }

            }
        });

        ImageView imageView = (ImageView) findViewById(R.id.iv_left_search_close);
        imageView.setImageResource(HomeFragmentManager.getInstance().getIconByStr(CAJReaderManager.Instance()
                .getCurOpenedHandle().getFileType()));
    }

    /**
     * 获取文件大小表示
     */
    public String getFileCloudSize(long lenth) {
        // Chooses the largest unit whose value stays below 1024 and truncates by integer division.
        // For 5,000,000 bytes, 5,000,000 / 1024 is 4882, too large, so 5,000,000 / 1,048,576 gives
        // 4M; 1536 bytes gives 1K. Anything bigger stays in G.
        if (lenth < K_SIZE) {
            return lenth + "B";

        } else if (lenth / K_SIZE < K_SIZE) {
            return lenth / K_SIZE + "K";

        } else if ((lenth / M_SIZE) < K_SIZE) {
            return (lenth / M_SIZE) + "M";

        } else {
            return (lenth / G_SIZE) + "G";

        }
    }
}
