/*
 * Abstract multi-level list node that exposes a title, a page number and a setter for its child
 * nodes.
 */
package com.drarorel.android.cajreader.pageview;

import com.drarorel.android.component.expandablelistview.MultiLevelModel;

import java.util.List;

public abstract class InterCatalog <T extends InterCatalog> extends MultiLevelModel<T>{
    public abstract void setchildren(List<T> children);
    public abstract String getTitle();
   public abstract int getPage();
}
