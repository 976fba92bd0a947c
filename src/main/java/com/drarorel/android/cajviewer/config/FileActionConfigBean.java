/*
 * One menu or action entry from the configuration. It holds two labels, an id, a visibility flag,
 * an icon name kept as text in mipmap, and a sort position. ConfigBean's list getters drop entries
 * whose isshow is false, and compareTo lets lists of them be sorted by order.
 */
package com.drarorel.android.cajviewer.config;

import com.drarorel.android.cajviewer.App;
import com.drarorel.android.cajviewer.utils.LanguageUtil;

public class FileActionConfigBean implements Comparable<FileActionConfigBean> {
    private String zhname;
    private String enname;
    private int id;
    private boolean isshow;
    private String mipmap;
    private int order;

    public String getShowName() {
        // Returns zhname when LanguageUtil.isZh is true for the application instance, and enname
        // otherwise; either may be null if the JSON lacks it.
        return LanguageUtil.isZh(App.getInstance()) ? zhname : enname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public FileActionConfigBean getClone() {
        // Copies each field; the strings are shared, but they are immutable, so changing the copy
        // leaves this entry untouched.
        FileActionConfigBean newbean = new FileActionConfigBean();
        newbean.setZhname(zhname);
        newbean.setEnname(enname);
        newbean.setId(id);
        newbean.setIsshow(isshow);
        newbean.setOrder(order);
        newbean.setMipmap(mipmap);
        return newbean;
    }

    public void setZhname(String str) {
        this.zhname = str;
    }

    public void setEnname(String str) {
        this.enname = str;
    }

    public boolean isIsshow() {
        return isshow;
    }

    public String getMipmap() {
        return mipmap;
    }

    public void setMipmap(String str) {
        this.mipmap = str;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

    @Override
    public int compareTo(FileActionConfigBean o) {
        // Sorts ascending by order. For example, order 2 against 5 gives -3, so the entry with 2
        // comes first, and equal orders give 0.
        return this.order - o.order;
    }
}
