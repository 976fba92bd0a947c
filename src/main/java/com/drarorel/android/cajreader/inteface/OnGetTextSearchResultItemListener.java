/*
 * Callback delivering one search's results, tagged with the id of the search it answers.
 */
package com.drarorel.android.cajreader.inteface;

import com.drarorel.android.cajreader.TextSearchResultItem;

import java.util.List;

public interface OnGetTextSearchResultItemListener {
    void onSearchSuccessd( long searchId,List<TextSearchResultItem> results);
}
