package com.drarorel.android.cajviewer.fragment;

import com.drarorel.android.cajviewer.R;

/**
 * Pad page "my translations" (Tab0Fragment slot 2): the translation tab in the pad layout. In pad
 * mode the list opens a succeeded record as its document with the translation beside it.
 */
public class TranslationFileListFragmentPad extends TranslationFragment {

    public static TranslationFileListFragmentPad newInstance() {
        return new TranslationFileListFragmentPad();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_transalt_pad;
    }

    @Override
    protected int getSearchViewID() {
        return R.id.search_fr_sale;
    }

    @Override
    protected int getListViewID() {
        return R.id.fr_sale;
    }
}
