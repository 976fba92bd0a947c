/*
 * Holds the list of download entries that is converted to and from the download json; the manager
 * clears the list or replaces the whole object.
 */
package com.drarorel.android.cajviewer.cajlib;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载的结果类，json数据转换为这个类
 *
 */
public class AcademicDownloadBean {

    public List<AcademicBookBean> databeans = new ArrayList<>();

    /**
     * 获取本地缓存后，数据转化前，清空list
     */
    public void setEmptyBeans() {
        databeans.clear();
    }

    /**
     * 向集合添加数据
     *
     * @param beanList 要添加的数据
     */
    public void addBeanList(List<AcademicBookBean> beanList) {
        databeans.addAll(beanList);
    }

}
