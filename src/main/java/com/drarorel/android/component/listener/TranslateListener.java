package com.drarorel.android.component.listener;

import android.app.Activity;
import android.view.View;

import java.util.List;

public abstract class TranslateListener{
    /**
     * Only one translator is reachable at a time: the last one constructed.
     */
    protected static TranslateListener INSTANCE = null;

    /**
     * INSTANCE is set before the subclass constructor body runs, so it stays registered even if
     * that body throws.
     */
    public TranslateListener(){
        INSTANCE = this;
    }

    public static TranslateListener getInstance(){
        return INSTANCE;
    }

    /**
     * Check this before getInstance. It does not say whether the current file can be translated;
     * canTranslateFile decides that.
     */
    public static boolean isEnable(){
        return INSTANCE != null;
    }

    /**
     * 判断支持翻译的字符串
     *
     * @return 支持段落数目
     */
    public abstract int SupportTranslateNumber();

    /**
     * 翻译当前纯文本
     *
     * @param context     上下文
     * @param anchor      锚点
     * @param originValue 需翻译文本
     */
    public abstract void translate(Activity context, View anchor, String originValue);

    /**
     * 翻译文本
     *
     * @param flag            true则为句子翻译（调用句句翻译接口），false则为id翻译
     * @param originalText    原文文本
     * @param onMyLoadListener 翻译后的文本回调
     */
    public abstract void toTranslate(boolean flag, String originalText,
                                     OnMyLoadListener<String> onMyLoadListener);

    /**
     * 判断当前阅读的文件是否可以翻译
     *
     * @return 是否可以进行整篇翻译
     */
    public abstract boolean canTranslateFile(Activity context);

    /**
     * 请求翻译整篇
     *
     * @param filePath     文件路径
     * @param languageType 翻译方向
     * @param context      上下文
     */
    public abstract void toTranslateFile(String filePath, int languageType, Activity context);

    /**
     * 请求对应doi的odata
     *
     * @param doi              待文件doi
     * @param onMyLoadListener 回调
     */
    public abstract void toGetOdataByDoi(String doi, OnMyLoadListener<List<Key_Value<String,String>>> onMyLoadListener);

    /**
     * 请求对应fileFullName的odata
     *
     * @param fileFullName     待文件fileFullName
     * @param onMyLoadListener 回调
     */
    public abstract void toGetOdataByFileName(String fileFullName, OnMyLoadListener<List<Key_Value<String,String>>> onMyLoadListener);
}
