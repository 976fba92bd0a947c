/*
 * Flattens a tree of MultiLevelModel items into list-view row numbers, depth first. An item takes
 * one row, and if it is expanded its children's rows follow it. getCount gives the number of rows,
 * getItem and getItemOutside map a row number back to an item, and the setters walk the whole tree
 * to set expand flags or depth levels. Every recursion goes through getChildren, which returns an
 * empty list on leaves, so it stops there.
 */
package com.drarorel.android.component.expandablelistview;

import java.util.List;

public class MultiLevelHelper {

    /**
     * 获得所有展开的行数
     * @param multiItemModelList
     * 元素为 MultiLevelModel 或继承 MultiLevelModel 的子类
     * @return 展开后的总行数
     */
    public static <T extends MultiLevelModel> int getCount(List<T> multiItemModelList){
        int count= 0;
        // Example: for [A expanded with children B and C, D], A counts 1, B and C add 2 and D adds
        // 1, for 4 rows. Children of a collapsed item are not counted.
        for (int i = 0; i < multiItemModelList.size(); i++) {
            MultiLevelModel item = multiItemModelList.get(i);
            count+=1;
            if(item.isExpand()){
                List<T> children = item.getChildren();
                int childCount = getCount(children);
                count+=childCount;
            }
        }
        return count;
    }

    /**
     * 获得指定行数的Item
     * @param multiItemModels
     * 元素为 MultiLevelModel 或继承 MultiLevelModel 的子类
     * @param startPosition
     * 起始的位置，表示multiItemModels中第0个位置，处于 整个结构中的第几行
     * @param targetPosition
     * 表示想要获得目标的位置，整个列表中的第几行
     * @return
     * MultiLevelModel 找到的元素
     * Integer 未找到时累计多少行
     */
    public static <T extends MultiLevelModel> Object getItem(List<T> multiItemModels,int startPosition,int targetPosition){
        int count= 0;
        for (int i = 0; i < multiItemModels.size(); i++) {
            MultiLevelModel item = multiItemModels.get(i);
            // count+startPosition is the row of the current item. With the tree above and target
            // 3, A is row 0. The child call starts at row 1 and returns Integer 2 after B and C,
            // so count becomes 3 and D is returned.
            if(count+startPosition==targetPosition){
                return item;
            }else{
                count+=1;
            }
            if(item.isExpand()){
                List<T> children = item.getChildren();
                Object result = getItem(children, count + startPosition, targetPosition);
                // An Integer means the subtree did not contain the target and gives the number of
                // rows it used; any other result is the item that was found.
                if(result instanceof Integer){
                    int r= (int) result;
                    count+=r;
                }else{
                    return result;
                }
            }
        }
        return count;
    }

    /**
     * 功能与getItem相同
     * 除了 如果targetPosition行对应的item为子元素时，返回该子元素的父元素对象
     * @param multiItemModels
     * 元素为 MultiLevelModel 或继承 MultiLevelModel 的子类
     * @param startPosition
     * 起始的位置，表示multiItemModels中第0个位置，处于 整个结构中的第几行
     * @param targetPosition
     * 表示想要获得目标的位置，整个列表中的第几行
     * @return
     * MultiLevelModel 找到的元素
     * Integer 未找到时累计多少行
     */
    public static <T extends MultiLevelModel> Object getItemOutside(List<T> multiItemModels, int startPosition, int targetPosition){
        int count= 0;
        for (int i = 0; i < multiItemModels.size(); i++) {
            MultiLevelModel item = multiItemModels.get(i);
            if(count+startPosition==targetPosition){
                return item;
            }else{
                count+=1;
            }
            if(item.isExpand()){
                List<T> children = item.getChildren();
                // This calls getItem, not this method, only to learn whether the target lies
                // below. On a hit it returns the item of this list that holds the target, so
                // target 2 above gives A, not C.
                Object result = getItem(children, count + startPosition, targetPosition);
                if(result instanceof Integer){
                    int r= (int) result;
                    count+=r;
                }else{
                    return item;
                }
            }
        }
        return count;
    }

    /**
     * 设置展开的层级，一般初始化，展开到另个层级使用
     * @param level
     * 当前层级，外部传入默认为0
     * @param expandLevel
     * 需要展开的层级，从0开始
     */
    public static <T extends MultiLevelModel> void setExpandableByLevel(List<T> multiItemModels,int level,int expandLevel){
        for (int i = 0; i < multiItemModels.size(); i++) {
            MultiLevelModel item = multiItemModels.get(i);
            // An item is expanded exactly when its depth is below expandLevel. With expandLevel 1
            // the top items open and all deeper ones close; with 0 every item closes. Children are
            // visited even under a collapsed item.
            item.setExpand(level < expandLevel);
            List<T> children = item.getChildren();
            setExpandableByLevel(children,level+1,expandLevel);
        }
    }

    /**
     * 设置展开全部
     */
    public static <T extends MultiLevelModel> void setExpandAll(List<T> multiItemModels){
        for (int i = 0; i < multiItemModels.size(); i++) {
            MultiLevelModel item = multiItemModels.get(i);
            item.setExpand(true);
            List<T> children = item.getChildren();
            setExpandAll(children);
        }
    }

    /**
     * 设置对应的Level,在处理数据的时候，使用
     * @param level
     * 当前层级，子元素依次加1
     */
    public static <T extends MultiLevelModel> void setLevel(List<T> multiItemModels,int level){
        for (int i = 0; i < multiItemModels.size(); i++) {
            MultiLevelModel item = multiItemModels.get(i);
            item.setLevel(level);
            List<T> children = item.getChildren();
            setLevel(children, level + 1);
        }
    }

}
