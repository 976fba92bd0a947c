package com.drarorel.android.cajviewer.inter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.blankj.utilcode.util.FileIOUtils;
import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.cajlib.CAJManager;
import com.drarorel.android.cajviewer.cajlib.translate.FullTextTranslateEncript;
import com.drarorel.android.cajviewer.event.SaveFileAction;
import com.drarorel.android.cajviewer.utils.HTMLtoPDFConverter;
import com.drarorel.android.cajviewer.utils.ThreadPoolExecutorUtil;
import com.drarorel.android.cajviewer.utils.ToastUtils;
import com.drarorel.daynighttheme.R;
import com.lzy.MyLogUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * For screens that show a translation in a WebView. Helpers decrypt blocks and export the text as
 * TXT or PDF.
 */
public interface InterTranslateshow {
    default void setIsShowToolview(WebView view, boolean IsPad){

        // Scripts run 500 ms after the call. Only non-pad layouts remove elements. The script
        // removes the first element of each listed class, then the element with id pdf. If one is
        // absent, the call on undefined throws and later removals are skipped.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!IsPad) {
                    view.loadUrl("javascript:function hideBanner() {var banners = document.getElementsByClassName('showExpand');var firstbanner = banners[0];firstbanner.remove();var banners1 = document.getElementsByClassName('isSome');var firstbanner1 = banners1[0];firstbanner1.remove();var banners2 = document.getElementsByClassName('closeIcon');var firstbanner2 = banners2[0];firstbanner2.remove();var banners3 = document.getElementsByClassName('fankui');var firstbanner3 = banners3[0];firstbanner3.remove();var banners2 = document.getElementById('pdf');banners2.remove();}");
                    view.loadUrl("javascript:hideBanner();");
                }
            }
        }, 500);
    }

    /**
     * Interface fields are implicitly public static final, so every implementer shares this
     * main-thread handler.
     */
    static Handler hand = new Handler(Looper.getMainLooper());

    /**
     * Decrypts one block and returns it to the page as JSON with pageIdx, blockIdx, result true
     * and str. The page receives it through its global callbacktest function.
     */
    default void DecodeTranslateStr(int pageindex, int blockindex, String encoderStr, int keyIndex, String callbacktest, WebView mWebView) {
        String str = FullTextTranslateEncript.decrypt(FullTextTranslateEncript.privateKey[keyIndex], encoderStr);

        MyLogUtils.log("解密后:" + str);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageIdx", pageindex);
            jsonObject.put("blockIdx", blockindex);
            jsonObject.put("result", true);
            jsonObject.put("str", str);
            MyLogUtils.log("jsonObject:" + jsonObject.toString());
            // WebView calls must run on the UI thread. Posting here lets callers decrypt on any
            // thread.
            hand.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        // 转义单引号，避免破坏JS字符串
                        String escaped = jsonObject.toString().replace("'", "\\'");
                        mWebView.evaluateJavascript("javascript:callbacktest('" + escaped + "')", null);
                    }
                }
            });

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Same export as the record action, but the directory and name are passed in. An empty name
     * gives a millisecond timestamp name. Otherwise the last extension is replaced, so "paper.caj"
     * becomes "paper.txt". A name without a dot makes substring throw.
     */
    default void toSaveTxt(String path, String name) {
        File encodedFile = new File(path + File.separator + "translatedText.txt");

        if (encodedFile.exists()) {
            ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                @Override
                public void run() {
                    // 读取加密文本
                    String encodedText = FileIOUtils.readFile2String(encodedFile);
                    String decodedText = "";
                    String localTextStruct = FileIOUtils.readFile2String(path + File.separator + "text/textStruct.js");
                    // Drops the first 11 characters, and the rest must be a JSON object. A shorter
                    // file throws.
                    String substringText = localTextStruct.substring(11, localTextStruct.length());
                    JSONObject JsonDataStruct = null;
                    try {
                        JsonDataStruct = new JSONObject(substringText);
                        int keyIndex = JsonDataStruct.optInt("keyIndex");
                        decodedText = FullTextTranslateEncript.decrypt(FullTextTranslateEncript.privateKey[keyIndex], encodedText);

                        File file1 = null;
                        if (TextUtils.isEmpty(name)) {
                            file1 = new File(path + File.separator + System.currentTimeMillis() + ".txt");
                            FileIOUtils.writeFileFromString(file1, decodedText);
                            EventBus.getDefault().post(new SaveFileAction(file1.getName(), file1.getAbsolutePath()));
                        } else {
                            file1 = new File(path + File.separator + name.substring(0, name.lastIndexOf(".")) + ".txt");
                            FileIOUtils.writeFileFromString(file1, decodedText);
                            EventBus.getDefault().post(new SaveFileAction(file1.getName(), file1.getAbsolutePath()));
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } else {
            ToastUtils.toast(R.string.text_lack_file);
        }
    }

    /**
     * Target is the download directory, and an existing file with that name is deleted first.
     * Exceptions on the calling thread are swallowed. A JSON failure on the worker is rethrown
     * there.
     */
    default void generatePdf(String path, String name) {
        try {
            File file = null;
            if (TextUtils.isEmpty(name)) {
                file = new File(CAJManager.getInstance().getDownloadPath() + File.separator + System.currentTimeMillis() + ".pdf");
            } else {
                file = new File(CAJManager.getInstance().getDownloadPath() + File.separator + name.substring(0, name.lastIndexOf(".")) + ".pdf");
            }

            if (file.exists()) {
                file.delete();
            }

            File encodedFile = new File(path + File.separator + "translatedText.txt");
            if (encodedFile.exists()) {
                File pdfFile = file;
                ThreadPoolExecutorUtil.doRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // 读取解密
                        String encodedText = FileIOUtils.readFile2String(encodedFile);
                        String decodedText = "";
                        String localTextStruct = FileIOUtils.readFile2String(path + File.separator + "text/textStruct.js");
                        String substringText = localTextStruct.substring(11, localTextStruct.length());
                        JSONObject JsonDataStruct = null;
                        try {
                            JsonDataStruct = new JSONObject(substringText);
                            int keyIndex = JsonDataStruct.optInt("keyIndex");
                            decodedText = FullTextTranslateEncript.decrypt(FullTextTranslateEncript.privateKey[keyIndex], encodedText);

                            String url = getSampleHTML(decodedText);
                            // replace removes every ".pdf". For example, "x.pdf.caj" gives
                            // "x.pdf.pdf", which becomes "x". A name of ".caj" gives ".pdf", which
                            // becomes "" and falls back to "document".
                            String finalFileName = pdfFile.getName().replace(".pdf", "");
                            if (finalFileName.isEmpty()) {
                                finalFileName = "document";
                            }
                            // 处理null或者空字符串情况
                            if (TextUtils.isEmpty(url)) {
                                hand.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(App.getInstance(), "请输入HTML内容", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                // 转换为PDF
                                HTMLtoPDFConverter converter = new HTMLtoPDFConverter(App.getInstance());
                                // The converter receives only the base name, not the download-path
                                // file deleted above.
                                File pdfFile = converter.convertHtmlToPdf(url, finalFileName);
                                if (pdfFile != null) {
                                    EventBus.getDefault().post(new SaveFileAction(pdfFile.getName(), pdfFile.getAbsolutePath()));
                                } else {
                                    hand.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(App.getInstance(), "PDF生成失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }

                    }
                });
            } else {
                ToastUtils.toast(R.string.text_lack_file);
            }

        } catch (Exception e) {
        }
    }


    /**
     * The content is inserted without escaping, so any markup in it renders. For example,
     * "<b>x</b>" prints a bold x. The text's own line breaks are kept (white-space: pre-wrap).
     */
    default String getSampleHTML(String content) {
        return "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <style>\n" +
                "        body { font-family: Arial, sans-serif; margin: 40px; white-space: pre-wrap; }\n" +
                "        h1 { color: #2c3e50; }\n" +
                "        p { line-height: 1.6; }\n" +
                "        .header { background-color: #3498db; padding: 20px; color: white; }\n" +
                "        .content { padding: 20px; }\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                content +
                "</body>\n" +
                "</html>";
    }

}
