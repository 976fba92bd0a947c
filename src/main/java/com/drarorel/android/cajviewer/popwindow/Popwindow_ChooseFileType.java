/*
 * Shows a grid of file types that the user toggles to filter files, then reports the adapter's
 * selection through OnFileterFileTypeLister. The constructor fills the adapter twice: first with
 * the passed list, then with the file-type list from ConfigApp's filter config. Reset and confirm
 * both act on that adapter. The listener is set through the setter after construction, and it is
 * read only when confirm is tapped.
 */
package com.drarorel.android.cajviewer.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.cajviewer.R;
import com.drarorel.android.cajviewer.activity.PageRender_Pad;
import com.drarorel.android.cajviewer.adapter.ChooseFileTypeAdapter;
import com.drarorel.android.cajviewer.config.ConfigApp;
import com.drarorel.android.cajviewer.inter.OnFileterFileTypeLister;
import com.drarorel.android.cajviewer.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class Popwindow_ChooseFileType extends BasePopupWindow  {
    private RecyclerView re_fileaction;
    ChooseFileTypeAdapter chooseFileTypeAdapter;
    List<String> stringList=new ArrayList<>();
    TextView tv_popwindow_restart,tv_popwindow_sure;
    public OnFileterFileTypeLister getOnFileterFileTypeLister() {
        return onFileterFileTypeLister;
    }
    /**
     * True when the popup was opened from PageRender_Pad. In that case the width is fixed at 600
     * dp instead of the layout's own width.
     */
    boolean isPadModel;

    public void setOnFileterFileTypeLister(OnFileterFileTypeLister onFileterFileTypeLister) {
        this.onFileterFileTypeLister = onFileterFileTypeLister;
    }

    OnFileterFileTypeLister onFileterFileTypeLister;
    public Popwindow_ChooseFileType(Context context, List<String> stringList) {
        super(context);
        setContentView(R.layout.popwindow_choosefiletype);
        // The assignment sits inside the condition, so isPadModel is recorded and the width is set
        // in one step.
        if( isPadModel=(context instanceof PageRender_Pad)){
            setWidth(ViewUtils.dp2px(context,600));
        }

        this.stringList=stringList;
        re_fileaction = findViewById(R.id.list_popwindow_filetype);
        tv_popwindow_restart = findViewById(R.id.tv_popwindow_restart);
        tv_popwindow_sure = findViewById(R.id.tv_popwindow_sure);

        // Three columns, so for example six file types fill two rows.
        re_fileaction.setLayoutManager(new GridLayoutManager(context,3));
        chooseFileTypeAdapter  = new ChooseFileTypeAdapter(R.layout.item_filetype_choose);
        chooseFileTypeAdapter.setList(stringList);
        re_fileaction.setAdapter(chooseFileTypeAdapter);
        // This runs after setList, so the grid is left holding the configured filter list, not the
        // constructor's stringList.
        chooseFileTypeAdapter.setNewInstance(ConfigApp.getDicConfigBean().getFilefilter().getFiletype());
        tv_popwindow_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the choices goes through the adapter's reSet. The popup stays open so
                // the user can pick again.
                chooseFileTypeAdapter.reSet();
            }
        });
        tv_popwindow_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, confirm only closes the popup and the choice is dropped.
                if(onFileterFileTypeLister!=null)
                    onFileterFileTypeLister.onFileterFileType(chooseFileTypeAdapter.getList());
                dismiss();
            }
        });

    }


}
