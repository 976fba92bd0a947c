/*
 * Plain data holder for a cached page image, with its handle, path, page number, scale, lookup key
 * and priority.
 */
package com.drarorel.android.cajreader.pageview;

import com.drarorel.android.cajreader.PixmapObject;

public class ImageCacheObject {
    public long mhandle;
    public String Path;
    public PixmapObject Image;
    public int Page;
    public float Scale;
    public String key;
    /**
     * Holds PRIORITY_NORMAL (0) or PRIORITY_HIGH (1).
     */
    public int mPriority;
    public static final int PRIORITY_NORMAL = 0;
    public static final int PRIORITY_HIGH = 1;
    public boolean mAutoMode;

}
