/*
 * A key and value pair; TranslateListener's odata callbacks deliver lists of these.
 */
package com.drarorel.android.component.listener;

public interface Key_Value<K,V> {
    public K getKey();
    public V getValue();
}
