package com.drarorel.android.component.listener;

import android.app.Activity;
import android.view.View;

import com.drarorel.android.cajreader.note.NoteConfigBean;

import java.util.List;

/**
 * Implementations register themselves by construction, and getInstance returns whichever subclass
 * instance was constructed last.
 */
public abstract class EpubPublicNoteListener {
    protected static EpubPublicNoteListener INSTANCE = null;

    /**
     * INSTANCE is set here, before the subclass constructor body runs, so a later instance
     * replaces an earlier one.
     */
    public EpubPublicNoteListener(){
        INSTANCE = this;
    }

    public static EpubPublicNoteListener getInstance(){
        return INSTANCE;
    }

    /**
     * Stays false until some subclass has been constructed; check it before getInstance to avoid a
     * null.
     */
    public static boolean isEnable(){
        return INSTANCE != null;
    }

    public abstract boolean isPublished(String referenceid,String publishedid);

    /**
     * 获取配置列表
     * @return
     */
    public abstract List<NoteConfigBean> getConfig();

    /**
     * 显示回复内容
     * @param context
     * @param parent
     * @param referenceid
     *            对象id
     * @param publishedid
     *            父ID
     */
    public abstract void show(Activity context, View parent,
                              String referenceid, String publishedid);

    /**
     * 发布
     * @param context
     * @param referenceid
     * @param anyRemark
     * @param onResultListener
     */
    public abstract void publish(Activity context, String referenceid,
                                 Object anyRemark, OnResultListener onResultListener);

    /**
     * 为摘要提问
     * @param context
     * @param referenceid
     * @param anyRemark
     * @param onResultListener
     */
    public abstract void putQuestion(Activity context, String referenceid,
                                     Object anyRemark, OnResultListener onResultListener);

    /**
     * 删除摘要
     * @param referenceid
     * @param anyRemark 摘要对象（异常处理使用）
     * @param onResultListener
     */
    public abstract void delete(String referenceid, Object anyRemark,
                                OnResultListener onResultListener);

    public abstract boolean canPublish(String referenceid);

    /**
     * 获取公开评论数
     * @param publishedid
     * @return
     */
    public abstract int count(String publishedid);

    /**
     * 操作完成调用接口
     */
    public interface OnResultListener {
        /**
         * This is a separate type from PublicNoteListener.OnResultListener, so a callback for one
         * cannot be passed to the other.
         */
        public abstract void failed();

        public abstract void success();
    }
}
