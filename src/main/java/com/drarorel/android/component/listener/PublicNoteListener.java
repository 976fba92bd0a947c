package com.drarorel.android.component.listener;

import android.app.Activity;
import android.view.View;

import com.drarorel.android.cajreader.note.NoteConfigBean;

import java.util.List;

/**
 * Counterpart of EpubPublicNoteListener keyed by shareid and markid. It keeps its own INSTANCE, so
 * registering one does not enable the other.
 */
public abstract class PublicNoteListener {

    /**
     * The most recently constructed subclass replaces any earlier one.
     */
    public PublicNoteListener(){
        INSTANCE = this;
    }

    protected static PublicNoteListener INSTANCE = null;

    public static PublicNoteListener getInstance(){
        return INSTANCE;
    }

    public static boolean isEnable(){
        return INSTANCE != null;
    }

    /**
     * 获取配置信息
     * @return
     */
    public abstract List<NoteConfigBean> getConfig();

    /**
     * 是否被公开
     * @param shareid
     * @param markid
     * @return
     */
    public abstract boolean isPublished(String shareid,String markid);

    /**
     * 显示
     * @param context
     * @param parent
     * @param shareid
     * @param markid
     */
    public abstract void show(Activity context, View parent, String shareid, String markid);

    /**
     * 发布
     * @param context
     * @param markid
     * @param anyRemark
     * @param onResultListener
     */
    public abstract void publish(Activity context, String markid, Object anyRemark, OnResultListener onResultListener);

    /**
     * 直接提问
     * @param context
     * @param markid
     * @param anyRemark
     * @param onResultListener
     */
    public abstract void putQuestion(Activity context, String markid, Object anyRemark, OnResultListener onResultListener);

    /**
     * 删除
     * @param markid
     * @param anyRemark
     * @param onResultListener
     */
    public abstract void delete(String markid, Object anyRemark, OnResultListener onResultListener);

    public abstract boolean canPublish(String markid);

    public abstract int count(String markid);

    /**
     * This is distinct from EpubPublicNoteListener.OnResultListener even though both declare
     * success and failed.
     */
    public interface OnResultListener {
        void success();

        void failed();
    }
}
