/*
 * Root of the parsed configuration: action lists for several menus, a file filter, other settings,
 * and function switches for PDF and EPUB. The list getters filter in place, removing entries whose
 * isshow is false from the stored list itself. So the first call strips hidden entries for good,
 * and every later caller of ConfigApp's cached instance sees the trimmed list. Restoring them
 * takes a reload from ConfigApp.
 */
package com.drarorel.android.cajviewer.config;

import java.util.Iterator;
import java.util.List;

public class ConfigBean {
    /**
     * Several list fields have no setters, so they get their values only from the JSON parse in
     * ConfigApp. Each must be present in that JSON, because the filtering getters iterate it
     * without a null check.
     */
    private List<FileActionConfigBean> fileaction;
    private List<FileActionConfigBean> choicefileaction;
    private DicConfigBean filefilter;
    private OtherConfigBean otherconfig;
    private List<FileActionConfigBean> translatefileaction;
    private List<FileActionConfigBean> cloudfileaction;

    private List<FileActionConfigBean> settingitemlist;

    private List<FileActionConfigBean> feedbackitemlist;

    /**
     * These two are package-private, unlike the other fields, but the rest of the code reads and
     * writes them through the accessors below.
     */
    FunctionConfigBean pdffunctionconfig;
    FunctionConfigBean epubfunctionconfig;

    public OtherConfigBean getOtherconfig() {
        return otherconfig;
    }

    public void setOtherconfig(OtherConfigBean otherconfig) {
        this.otherconfig = otherconfig;
    }

    public List<FileActionConfigBean> getTranslatefileaction() {
        // Removal goes through the iterator, since removing from the list directly during the walk
        // would throw ConcurrentModificationException. Example: entries with isshow true, false,
        // true leave a two-element list.
        Iterator iterator = translatefileaction.iterator();
        while (iterator.hasNext()) {
            FileActionConfigBean configBean = (FileActionConfigBean) iterator.next();
            if (!configBean.isIsshow()) {
                iterator.remove();
            }
        }
        return translatefileaction;
    }

    public List<FileActionConfigBean> getChoicefileaction() {
        Iterator iterator = choicefileaction.iterator();
        while (iterator.hasNext()) {
            FileActionConfigBean configBean = (FileActionConfigBean) iterator.next();
            if (!configBean.isIsshow()) {
                iterator.remove();
            }
        }
        return choicefileaction;
    }

    public List<FileActionConfigBean> getSettingitemlist() {
        Iterator iterator = settingitemlist.iterator();
        while (iterator.hasNext()) {
            FileActionConfigBean configBean = (FileActionConfigBean) iterator.next();
            if (!configBean.isIsshow()) {
                iterator.remove();
            }
        }
        return settingitemlist;
    }

    public List<FileActionConfigBean> getFeedbackitemlist() {
        Iterator iterator = feedbackitemlist.iterator();
        while (iterator.hasNext()) {
            FileActionConfigBean configBean = (FileActionConfigBean) iterator.next();
            if (!configBean.isIsshow()) {
                iterator.remove();
            }
        }
        return feedbackitemlist;
    }

    public List<FileActionConfigBean> getCloudfileaction() {
        Iterator iterator = cloudfileaction.iterator();
        while (iterator.hasNext()) {
            FileActionConfigBean configBean = (FileActionConfigBean) iterator.next();
            if (!configBean.isIsshow()) {
                iterator.remove();
            }
        }
        return cloudfileaction;
    }

    public FunctionConfigBean getEpubfunctionconfig() {
        return epubfunctionconfig;
    }

    public void setEpubfunctionconfig(FunctionConfigBean epubfunctionconfig) {
        this.epubfunctionconfig = epubfunctionconfig;
    }

    public FunctionConfigBean getPdffunctionconfig() {
        return pdffunctionconfig;
    }

    public void setPdffunctionconfig(FunctionConfigBean pdffunctionconfig) {
        this.pdffunctionconfig = pdffunctionconfig;
    }

    public DicConfigBean getFilefilter() {
        return filefilter;
    }

    /**
     * Same in-place filtering as the other list getters. The caller receives the stored list, not
     * a copy, so any change it makes persists in the cached configuration.
     */
    public List<FileActionConfigBean> getFileaction() {
        Iterator iterator = fileaction.iterator();
        while (iterator.hasNext()) {
            FileActionConfigBean configBean = (FileActionConfigBean) iterator.next();
            if (!configBean.isIsshow()) {
                iterator.remove();
            }
        }
        return fileaction;
    }
}
