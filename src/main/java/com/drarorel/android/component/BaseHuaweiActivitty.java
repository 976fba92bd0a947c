package com.drarorel.android.component;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of FragmentActivityBase: the FragmentActivity the reader screens of this module build on.
 */
public class BaseHuaweiActivitty extends FragmentActivity {
}
