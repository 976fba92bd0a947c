package com.drarorel.android.cajreader;

/**
 * Called by the reader library during FindAll, on the searching thread.
 */
public interface TextFindListener {
    // One hit: its text (the keyword marked <H>..</H>) and its 1-based page.
    void newResult(String text, int page);

    // Polled during the search; true ends it with the hits found so far.
    boolean stop();
}
