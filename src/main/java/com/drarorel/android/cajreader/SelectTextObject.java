package com.drarorel.android.cajreader;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a text selection: Found is the number of selected characters (0 = nothing), Rects
 * one box per selected line part in page units, FoundText the selected text.
 */
public class SelectTextObject {
    public int Found;
    public List<Rect> Rects = new ArrayList<Rect>();
    public String FoundText;
}
