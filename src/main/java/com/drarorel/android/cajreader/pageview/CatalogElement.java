/*
 * Describes one table-of-contents entry: title, target page, coordinates and type, plus inherited
 * expand state, children and level. clone copies fields shallowly, so the copy shares the same
 * childrenList object. Equality and hashing use only title, page, coordinates and type.
 */
package com.drarorel.android.cajreader.pageview;

import java.util.List;
import java.util.Objects;

/**
 * 该类描述对应于响应的TOC信息
 * <pre>
 *   get@{@link #Title}：标题
 *   get@{@link #Page}：页数
 *   get@{@link #x},{@link #y}：处理坐标
 *   get@{@link #Type}：类型
 *   get@{@link #isExpand}：是否展开
 *   get@{@link #childrenList}：子目录
 *   get@{@link #Level}目录所在层数
 * </pre>
 */
public class CatalogElement extends InterCatalog<CatalogElement> {

        public String Title;

        /**
         * 页数
         */
        public int Page;
        /**
         * 处理坐标
         */
        public int x,y;


        /**
         * 类型
         */
        public int Type;


        @Override
        public CatalogElement clone() {
                CatalogElement cata=new CatalogElement();
                cata.Title=Title;
                cata.Page=Page;
                cata.x=x;
                cata.y=y;
                cata.Type=Type;
                cata.isExpand=isExpand;
                cata.childrenList=childrenList;
                cata.Level=Level;
                return cata;
        }

        @Override
        public boolean equals(Object obj) {
                if (this == obj) return true;
                if (obj == null || getClass() != obj.getClass()) return false;
                CatalogElement element = (CatalogElement) obj;
                return Page == element.Page &&
                        x == element.x && y == element.y && Type == element.Type && Objects.equals(Title, element.Title);
        }

        @Override
        public int hashCode() {
                return Objects.hash(Title, Page, x, y, Type);
        }

        @Override
        public String getTitle() {
                return Title;
        }

        @Override
        public int getPage() {
                return Page;
        }

        @Override
        public void setchildren(List<CatalogElement> children) {
                this.childrenList=children;
        }
}
