package com.drarorel.android.cajviewer.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.drarorel.android.cajviewer.config.Ikeys;
import com.drarorel.android.cajviewer.inter.InterAction;
import com.drarorel.android.cajviewer.inter.InterFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a file action of the config (FileActionConfigBean.id, values in Ikeys) on the file's own
 * InterAction, for one file (action sheet) or for a selection (edit-mode bottom bar).
 */
public class ActionUtils {

    /**
     * context is the activity hosting the sheet. uploadView shows upload progress and downView
     * download progress; either may be null. isBatch is true when the call is for one file of a
     * selection; the actions run the same either way.
     */
    public static void doAction(Context context, int id, InterAction action, boolean isBatch, View uploadView, ProgressBar downView) {
        Activity activity = (Activity) context;
        switch (id) {
            case Ikeys.ACTION_OPENFILE:
                action.toOpenFile(activity);
                break;
            case Ikeys.ACTION_RENAMEFILE:
                action.toRenameFile(activity);
                break;
            case Ikeys.ACTION_AIRENAMEFILE:
                action.toAiRenameFile(activity);
                break;
            case Ikeys.ACTION_UPLOADFILE:
            case Ikeys.ACTION_UPLOADALL:
                action.toUploadFile(activity, uploadView);
                break;
            case Ikeys.ACTION_DELETEFILE:
            case Ikeys.ACTION_DELETEALL:
                action.toDeteleFile(activity);
                break;
            case Ikeys.ACTION_DOWNLOADFILE:
                action.toDownLoadFile(activity, downView);
                break;
            case Ikeys.ACTION_SHAREFILE:
                action.toShareFile(activity);
                break;
            case Ikeys.ACTION_SAVE_TXT:
                action.toSaveTxt(activity);
                break;
            case Ikeys.ACTION_SAVE_PDF:
                action.toSavePdf(activity);
                break;
            case Ikeys.ACTION_SAVE_RETRY:
                action.toReTry(activity);
                break;
        }
    }

    /**
     * The action for each selected file. The selection is copied first: the caller hands in the
     * adapter's own list, which leaving edit mode clears right after this call.
     */
    public static void doAction(Activity activity, int id, List<? extends InterFile> selected) {
        for (InterFile file : new ArrayList<>(selected)) {
            doAction(activity, id, file.getMyInteraction(), true, null, null);
        }
    }
}
