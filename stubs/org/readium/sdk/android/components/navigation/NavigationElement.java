// Stand-in for the EPUB engine's table-of-contents entry (the engine is not served): a title, the
// zip path (with fragment) it points at, and its spine document as its page.
package org.readium.sdk.android.components.navigation;

import com.drarorel.android.cajreader.pageview.InterCatalog;

import java.util.List;

public class NavigationElement extends InterCatalog<NavigationElement> {

    private final String mTitle;
    private final String mContent;
    private final int mPage;

    public NavigationElement(String title, String content, int level, int page) {
        mTitle = title;
        mContent = content;
        mPage = page;
        Level = level;
        label = title;
    }

    @Override
    public void setchildren(List<NavigationElement> children) {
        setChildren(children);
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    // index of the spine document, -1 for an entry without a link into the spine
    @Override
    public int getPage() {
        return mPage;
    }

    public String getContent() {
        return mContent;
    }
}
