/*
 * A node of the expandable tree walked by MultiLevelHelper, holding its depth, expand flag, label
 * and child list as public fields.
 */
package com.drarorel.android.component.expandablelistview;

import java.util.ArrayList;
import java.util.List;

public class MultiLevelModel<T extends MultiLevelModel> {
    public int Level;
    public List<T> childrenList;
    public boolean isExpand;
    public String label;

    public int getLevel(){
        return Level;
    }

    public void setLevel(int level){
        this.Level = level;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    /**
     * 获得该元素的子元素集合
     * 如果Item中 children 为空，则列表中该元素为最底层
     *
     * @return List<T>
     */
    public List<T> getChildren() {
        // Creates and stores an empty list on first use, so callers never get null. After this
        // call, a leaf's childrenList is empty instead of null.
        if (childrenList == null) {
            childrenList = new ArrayList<>();
        }
        return childrenList;
    }

    public void setChildren(List<T> childrenList) {
        this.childrenList = childrenList;
    }

}
