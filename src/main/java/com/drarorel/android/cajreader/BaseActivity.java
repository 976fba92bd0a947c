package com.drarorel.android.cajreader;

import com.drarorel.android.component.ActivityBase;

/**
 * Base of the reader screens (PageRender, and PageRender_Pad on tablets): a FragmentActivity with
 * the app's theme and language from ActivityBase.
 */
public class BaseActivity extends ActivityBase {
}
