package com.drarorel.android.cajviewer.inter;

import java.util.List;

/**
 * Delivers the chosen file-type list to whoever applies the filter.
 */
public interface OnFileterFileTypeLister {
    void onFileterFileType (List<String> fileTypes);
}
