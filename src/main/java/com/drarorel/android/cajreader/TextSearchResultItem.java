/*
 * Holds one search hit, made of its page, display text and the rectangles of the match, and
 * exposes page and text to catalog-style lists through the InterCatalog overrides. bounds merges
 * the rectangles into one box that serves as the hit's position.
 */
package com.drarorel.android.cajreader;

import android.graphics.Rect;

import com.drarorel.android.cajreader.pageview.InterCatalog;

import java.util.ArrayList;
import java.util.List;

public class TextSearchResultItem extends InterCatalog {
    public String mText;
    public int mPage;
    public long handle;
    /**
     * Filled by addRect, one rectangle per rect element parsed for this result.
     */
    public List<Rect> Rects = new ArrayList<>();
    public List<TextSearchResultItem> list = new ArrayList<>();
    public int index;



    @Override
    public String toString() {
        return "TextSearchResultItem{" +
                "mText='" + mText + '\'' +
                ", mPage=" + mPage +
                ", handle=" + handle +
                ", Rects=" + Rects +
                ", list=" + list +
                ", isExpand=" + isExpand +
                ", childrenList=" + childrenList +
                ", Level=" + Level +
                ", label='" + label + '\'' +
                '}';
    }

    public TextSearchResultItem(int page, String text) {
        this.mPage = page;
        this.mText = text;
    }

    public void addRect(int l, int t, int r, int b) {
        Rect rect = new Rect(l, t, r, b);
        Rects.add(rect);
    }

    /**
     * Starts from the first rectangle and unions in the rest, so (10,20,30,40) and (25,5,50,35)
     * give (10,5,50,40); with no rectangles the result stays the empty Rect (0,0,0,0).
     */
    public Rect bounds() {
        Rect result = new Rect();
        if (Rects.size() > 0) {
            for (int i = 0; i < Rects.size(); i++) {
                Rect r = Rects.get(i);
                if (i == 0) {
                    result.set(r);
                } else {
                    result.union(r);
                }
            }
        }
        return result;
    }


    /**
     * 获取目录标题名称
     *
     * @return 目录标题名称
     */
    @Override
    public String getTitle() {
        return mText;

    }

    /**
     * 获取目录所对应的章节页码
     *
     * @return 目录所对应的章节页码
     */
    @Override
    public int getPage() {
        return mPage;
    }

    /**
     * @param list 子项列表
     */

    @Override
    public void setchildren(List list) {
        // Stores the children in this class's own list field, not in the inherited childrenList.
        this.list = list;
    }
}
