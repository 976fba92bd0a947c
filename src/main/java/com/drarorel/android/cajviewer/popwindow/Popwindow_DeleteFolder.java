/*
 * Lists every configured watched folder as a checkbox, and on confirm removes the checked ones
 * from the live folder config. Each removed folder's path is also dropped from the file observer.
 * It borrows the theme dialog's layout: the container is cleared, the title is replaced, and only
 * the cancel and confirm buttons are reused. my_valuse holds the same config objects as the live
 * list, so removal can match them by identity. The click listener passed in runs after the config
 * is written.
 */
package com.drarorel.android.cajviewer.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.config.SDFileFolderConfig;
import com.drarorel.android.cajviewer.server.FileObserverThread;
import com.drarorel.android.cajviewer.utils.CajFileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class Popwindow_DeleteFolder extends BasePopupWindow {
    public Popwindow_DeleteFolder(Context context, View.OnClickListener onClickListener) {
        super(context);
        setContentView(R.layout.popwindow_choicedarkorloght);
        setPopupGravity(Gravity.CENTER);

         // Indices into my_valuse of the checked boxes, in the order they were checked.
         ArrayList yourChoices = new ArrayList<>();
        List <String > values = new ArrayList<>();
        List <SDFileFolderConfig>my_valuse = new ArrayList<>();
        for (int i = 0; i < ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig().size(); i++) {
           SDFileFolderConfig sdFileFolderConfig= ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig().get(i);
            values.add(sdFileFolderConfig.showName );
            my_valuse.add(sdFileFolderConfig);
        }
        String[] items =  new String[values.size()];
        boolean[] checkedItems =  new boolean[values.size()];
        for (int i = 0; i < values.size(); i++) {
            items[i] = values.get(i);
            checkedItems[i]=false;

        }
        yourChoices.clear();
        LinearLayout radioGroup = findViewById(R.id.rg_dartandlight);
        radioGroup .removeAllViews();
        TextView tv_title=   findViewById(R.id.pop_title);
        tv_title.setText(getContext().getResources().getString(com.drarorel.daynighttheme.R.string.text_chose_delete_filder));
        for (int i = 0; i < values.size(); i++) {
            CheckBox checkBox=new CheckBox(getContext());
            checkBox.setText(values.get(i));
            radioGroup.addView(checkBox);
            // Folders marked as not deletable still appear but cannot be checked, so their index
            // never enters yourChoices.
            if(!my_valuse.get(i).candelete){
                checkBox.setEnabled(false);
                checkBox.setClickable(false);
            }
            int finalI = i;
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        yourChoices.add(finalI);
                    } else {
                        // Boxing to Integer makes this remove the value rather than the element at
                        // that position. Example: with choices [1, 2], unchecking box 1 leaves
                        // [2]. remove(1) would have removed the 2 instead.
                        yourChoices.remove(Integer.valueOf( finalI));
                    }
                }
            });
        }

        findViewById(R.id.tv_cannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDFileFolderConfig removeItem= null;
                for (int i = 0; i < yourChoices.size() ; i++) {
                    SDFileFolderConfig sd=my_valuse.get((Integer)yourChoices.get(i));


                    // 使用迭代器遍历集合，以便在遍历时删除
                    for (Iterator <SDFileFolderConfig> it = ConfigApp.getDicConfigBean().getFilefilter().getListFolderConfig().iterator(); it.hasNext();) {
                        SDFileFolderConfig obj = it.next();

                        // Reference comparison finds the exact object shown in the dialog, even if
                        // the list has changed order since.
                        if (obj == sd) {
                            it.remove();
                            removeItem=obj;
                            break;// 跳出循环
                        }
                    }
                    if(removeItem!=null)
                        FileObserverThread.toRemorePath(removeItem.realPath);
                }
                // The config is written once, after all removals.
                CajFileUtils.setFolderConfig();
                if (onClickListener!=null)
                    onClickListener.onClick(null);
                dismiss();
            }
        });
    }
}
