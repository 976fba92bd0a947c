package com.drarorel.android.cajviewer.inter;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.FileIOUtils;
import com.drarorel.android.cajviewer.activity.TranslateingActivity;
import com.drarorel.android.cajviewer.bean.TranslateDb;
import com.drarorel.android.cajviewer.cajlib.translate.FullTextTranslateEncript;
import com.drarorel.android.cajviewer.db.AppDatabase;
import com.drarorel.android.cajviewer.event.OnTranslateLoadEvent;
import com.drarorel.android.cajviewer.event.SaveFileAction;
import com.drarorel.android.cajviewer.utils.CnkiUserUtils;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.daynighttheme.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Actions for one translation record. Unsupported actions are left as empty bodies.
 */
public class ImplTranslateFile extends AbsLocalAction {

    TranslateDb fileMeta;

    @Override
    public void toDeteleFile(Activity mActivity) {

    // The database delete runs on a worker thread. Only the row is removed here; no file is
    // touched. The event asks listeners to reload the translation list.
    ThreadPoolExecutorUtil.doRunnable(new Runnable() {
        @Override
        public void run() {
            AppDatabase.getDatabase().translateDao().delete(fileMeta);
            EventBus.getDefault().post(new OnTranslateLoadEvent(true));
        }
    });
    }

    public ImplTranslateFile(TranslateDb fileMeta) {
        this.fileMeta = fileMeta;
        // The inherited file is the source document, not the translation directory.
        file = new File(fileMeta.getMyFilePath());
    }

    @Override
    public void toAiRenameFile(Activity mActivity) {

    }

    @Override
    public InterFile getFile() {
        return fileMeta;
    }

    @Override
    public void toSaveTxt(Activity activity) {

        File encodedFile = new File(fileMeta.getTranslatepath() + File.separator + "translatedText.txt");

        // Export runs only when the record is marked succeeded and the encrypted text exists.
        // Otherwise a toast reports the missing file.
        if (fileMeta.getIssucceed()==1&&encodedFile.exists()) {
            ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                @Override
                public void run() {
                    // 读取加密文本
                    String encodedText = FileIOUtils.readFile2String(encodedFile);
                    String decodedText = "";
                    String localTextStruct = FileIOUtils.readFile2String(fileMeta.getTranslatepath() + File.separator + "text/textStruct.js");
                    // Drops the first 11 characters, and the rest must parse as a JSON object. A
                    // shorter file throws StringIndexOutOfBoundsException.
                    String substringText = localTextStruct.substring(11, localTextStruct.length());
                    JSONObject JsonDataStruct = null;
                    try {
                        JsonDataStruct = new JSONObject(substringText);
                        // A missing keyIndex gives 0. The value indexes privateKey, so an
                        // out-of-range value throws.
                        int keyIndex = JsonDataStruct.optInt("keyIndex");
                        decodedText = FullTextTranslateEncript.decrypt(FullTextTranslateEncript.privateKey[keyIndex], encodedText);

                        // Written inside the translation directory as the filename plus ".txt".
                        // FileIOUtils overwrites an existing file.
                        File file1 = new File(fileMeta.getTranslatepath() + File.separator + fileMeta.getFilename() + ".txt");
                        FileIOUtils.writeFileFromString(file1, decodedText);

                        EventBus.getDefault().post(new SaveFileAction(fileMeta.getFilename()+".txt", file1.getAbsolutePath()));

                    } catch (JSONException e) {
                        // Rethrown on the worker thread, so no toast or save event follows a parse
                        // failure.
                        throw new RuntimeException(e);
                    }
                }
            });
        } else {
            ToastUtils.toast(R.string.text_lack_file);
        }
    }
    @Override
    public void toSavePdf(Activity activity) {
        // Same export as the translation viewer's, named after the source file.
        new InterTranslateshow() {}.generatePdf(fileMeta.getTranslatepath(), fileMeta.getSimplename());
    }


    @Override
    public void toReTry(Activity activity) {
        // Retry requires a login. It restarts translation with the source path, page count and
        // display name.
        if (!CnkiUserUtils.isCnkiLogined()){
            ToastUtils.toast(R.string.please_login_cnki);
            return;
        }
        Intent intent = new Intent(activity, TranslateingActivity.class);
        intent.putExtra("path", fileMeta.getMyFilePath());
        intent.putExtra("pages", fileMeta.getPages());
        intent.putExtra("filename", fileMeta.getSimplename());
        activity.startActivity(intent);
    }


    @Override
    public void toOpenFile(Activity mActivity) {

    }

}
